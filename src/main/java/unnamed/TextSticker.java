package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: its text is laid out (StaticLayout) in a box of setWidth x setHeight over a
 * background drawable, at the largest size from 32sp down to 6sp that fits the box. Settings
 * take effect at the next resizeText(); colour, opacity, underline and shadow also at the next
 * draw.
 */
public class TextSticker extends DrawableBase {

    static final int SHADOW_COLOR = Color.GRAY;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize, minTextSize;
    private StaticLayout staticLayout;
    private Drawable drawable;
    private int width, height, textColor = Color.BLACK, alpha = 255;
    private String text = "", fontName = "", fontStyle = "Normal";
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean underlined, shadowed;

    public TextSticker(Context context) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Applies the typeface with the font style added to its own, then takes the largest text size
     * (to half a pixel) whose layout is no taller than the box; below 6sp it stays at 6sp.
     */
    public void resizeText() {
        textPaint.setTypeface(Typeface.create(typeface, typeface.getStyle() | styleOf(fontStyle)));
        applyPaint();
        float low = minTextSize, high = maxTextSize;
        textPaint.setTextSize(high);
        if (buildLayout().getHeight() > height) {
            while (high - low > 0.5f) {
                float middle = (low + high) / 2;
                textPaint.setTextSize(middle);
                if (buildLayout().getHeight() > height) {
                    high = middle;
                } else {
                    low = middle;
                }
            }
            textPaint.setTextSize(low);
        }
        staticLayout = buildLayout();
    }

    private StaticLayout buildLayout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, Math.max(width, 1))
                .setAlignment(textAlign).setIncludePad(true).build();
    }

    /**
     * Normal 0, Bold 1, Italic 2, Bolditalic 3 (Typeface style bits).
     */
    private static int styleOf(String fontStyle) {
        switch (fontStyle) {
            case "Bold":
                return Typeface.BOLD;
            case "Italic":
                return Typeface.ITALIC;
            case "Bolditalic":
                return Typeface.BOLD_ITALIC;
            default:
                return Typeface.NORMAL;
        }
    }

    private void applyPaint() {
        textPaint.setColor(textColor);
        textPaint.setAlpha(Color.alpha(textColor) * alpha / 255);
        textPaint.setUnderlineText(underlined);
        if (shadowed) {
            textPaint.setShadowLayer(4, 2, 2, SHADOW_COLOR);
        } else {
            textPaint.clearShadowLayer();
        }
    }

    /**
     * Draws the background over the box and the text centred in it vertically, through the
     * matrix. A sticker drawn before any resizeText() is laid out first.
     */
    @Override
    public void draw(Canvas canvas) {
        if (staticLayout == null) {
            resizeText();
        }
        applyPaint();
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        canvas.translate(0, (height - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    TextPaint getTextPaint() {
        return textPaint;
    }

    StaticLayout getLayout() {
        return staticLayout;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * fontName is only kept for getFontName (the screens pass the font's asset path or "").
     */
    public void setTypeface(Typeface typeface, String fontName) {
        this.typeface = typeface != null ? typeface : Typeface.DEFAULT;
        this.fontName = fontName;
    }

    /**
     * The text's opacity (0 to 255), applied on top of the text colour's own alpha.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * "Normal", "Bold", "Italic" or "Bolditalic"; any other name counts as "Normal".
     */
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void addUnderline() {
        underlined = true;
    }

    public void removeUnderline() {
        underlined = false;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void addShadow() {
        shadowed = true;
    }

    public void removeShadow() {
        shadowed = false;
    }

    public boolean isShadowed() {
        return shadowed;
    }
}
