/*
 * Wraps an Android Drawable as a DrawableBase, sizing it by the drawable's intrinsic size and
 * drawing it through the matrix returned by getMatrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends DrawableBase {

    public Drawable drawable;
    public Rect bounds;

    public DrawableWrapper(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are fixed here from the intrinsic size, so a later change in that size is not
        // picked up.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // The save and restore pair keeps the concatenated matrix from affecting anything drawn
        // after this call.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getOffset() {
        return offset;
    }

}
