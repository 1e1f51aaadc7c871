/*
 * Checks TextSticker's sizing and drawing. resizeText picks a text size of at most 32sp that fits
 * the box, down to a 6sp floor, and adds the chosen font style to the typeface's own style. draw
 * lays the text out if it never was, and applies opacity, underline and shadow changes made since
 * the last resize.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    private TextSticker sticker(String text, int width, int height) {
        TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setText(text);
        return sticker;
    }

    /**
     * Converts with the test display metrics, so expected sizes match what the sticker computes in
     * sp.
     */
    private static float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void resizeTextFitsTheBoxAndAddsTheFontStyleToTheTypefaceStyle() {
        TextSticker roomy = sticker("Hello!", 182, 80);
        roomy.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC), "");
        roomy.setFontStyle("Bold");
        roomy.resizeText();
        // A 182 by 80 box holds "Hello!" at the largest size, 32sp.
        assertEquals(sp(32), roomy.getTextPaint().getTextSize(), 0.01f);
        assertTrue(roomy.getLayout().getHeight() <= 80);
        // Italic from the typeface plus "Bold" from the font style gives bold italic.
        assertEquals(Typeface.BOLD_ITALIC, roomy.getLayout().getPaint().getTypeface().getStyle());

        // A box too low for the text at 32sp: the size drops until the text fits, or to 6sp.
        // A bold typeface stays bold under "Normal" (MainActivity passes the style in both).
        int tooLow = roomy.getLayout().getHeight() - 1;
        // One pixel lower than the 32sp layout, so 32sp can no longer fit.
        TextSticker low = sticker("Hello!", 182, tooLow);
        low.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD), "");
        low.setFontStyle("Normal");
        low.resizeText();
        float size = low.getTextPaint().getTextSize();
        assertTrue(size < sp(32));
        assertTrue(low.getLayout().getHeight() <= tooLow || size == sp(6));
        assertEquals(Typeface.BOLD, low.getTextPaint().getTypeface().getStyle());
    }

    @Test
    public void drawAppliesOpacityUnderlineAndShadowSetAfterTheLastResize() {
        TextSticker sticker = sticker("Anna", 138, 80);
        // The colour's own alpha 0x80 (128), scaled by setAlpha(128), gives 128 × 128 / 255 = 64
        // on the paint.
        sticker.setTextColor(0x80FF0000);
        sticker.setAlpha(128);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

        // Never resized: the first draw lays the text out.
        sticker.draw(canvas);
        assertEquals("Anna", shadowOf(canvas).getDrawnTextEvent(0).text);
        // The layout's paint is held and checked after each later draw, so those draws must change
        // this same paint.
        TextPaint paint = sticker.getLayout().getPaint();
        assertEquals(64, paint.getAlpha());
        assertFalse(paint.isUnderlineText());
        assertEquals(0f, shadowOf(paint).getShadowRadius(), 0f);

        sticker.addUnderline();
        sticker.addShadow();
        sticker.draw(canvas);
        // There is no resize in between: addUnderline and addShadow take effect on the next draw.
        assertTrue(paint.isUnderlineText());
        assertTrue(shadowOf(paint).getShadowRadius() > 0);
        assertEquals(TextSticker.SHADOW_COLOR, shadowOf(paint).getShadowColor());

        sticker.removeUnderline();
        sticker.removeShadow();
        sticker.draw(canvas);
        assertFalse(paint.isUnderlineText());
        // Removing them also reaches the paint on the next draw, which sets the shadow radius back
        // to 0.
        assertEquals(0f, shadowOf(paint).getShadowRadius(), 0f);
    }
}
