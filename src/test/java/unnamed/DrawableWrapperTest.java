/*
 * Checks that the wrapper draws its drawable through the wrapper's own matrix at the drawable's
 * intrinsic size, and that alpha set on it reads back. The wrapped GradientDrawable records, from
 * inside its draw, the matrix that RecordingCanvas last saw concatenated.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableWrapperTest {

    /** Remembers the matrix concatenated last, so a drawable can see what it is drawn through. */
    static class RecordingCanvas extends Canvas {
        Matrix concatenated;

        @Override
        public void concat(Matrix matrix) {
            // Copied, so later changes to the caller's matrix don't alter the recorded one.
            concatenated = new Matrix(matrix);
            super.concat(matrix);
        }
    }

    @Test
    public void drawsItsDrawableAtIntrinsicSizeThroughTheStickerMatrix() {
        // A one-slot array, since the anonymous drawable can only write to an effectively final
        // local.
        final Matrix[] drawnThrough = new Matrix[1];
        GradientDrawable drawable = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                drawnThrough[0] = ((RecordingCanvas) canvas).concatenated;
            }
        };
        drawable.setSize(40, 30);
        DrawableWrapper sticker = new DrawableWrapper(drawable);
        sticker.getMatrix().setTranslate(5, 6);
        // Translate, then scale by 2, so the drawable's origin lands at (10, 12).
        sticker.getMatrix().postScale(2, 2);

        sticker.draw(new RecordingCanvas());

        assertEquals(sticker.getMatrix(), drawnThrough[0]);
        assertEquals(new Rect(0, 0, 40, 30), drawable.getBounds());
    }

    @Test
    public void opacityIsReadBackFromTheWrappedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(10, 10);
        DrawableBase sticker = new DrawableWrapper(drawable);

        sticker.setAlpha(90);

        assertEquals(90, sticker.getAlpha());
    }
}
