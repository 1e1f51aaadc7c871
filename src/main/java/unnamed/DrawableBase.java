package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A sticker on a StickerView: a box of getWidth() x getHeight() that is drawn, hit-tested and moved
 * through its own matrix. Subclasses draw in that box after concatenating getMatrix().
 */
public abstract class DrawableBase {

    /**
     * Pixels by which the selection border, the corner icons and the touch area reach beyond the
     * box.
     */
    protected int offset;
    private final Matrix matrix = new Matrix();
    private int id;

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public int getOffset() {
        return offset;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Opacity from 0 to 255. An image sticker keeps it in its drawable.
     */
    public void setAlpha(int alpha) {
        getDrawable().setAlpha(alpha);
    }

    /**
     * Read back from the drawable, where setAlpha keeps it (DrawableWrapper's setAlpha sets only
     * the drawable's).
     */
    public int getAlpha() {
        return getDrawable().getAlpha();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
