package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn on a corner of the selected sticker; a tap on it runs its IconClickListener.
 */
public class StickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int position;
    private IconClickListener iconEvent;
    private float x, y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(IconClickListener iconEvent) {
        this.iconEvent = iconEvent;
    }

    public IconClickListener getIconEvent() {
        return iconEvent;
    }

    /**
     * One of LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM and RIGHT_BOTTOM.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Centres the icon on (x, y), the corner it belongs to.
     */
    public void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean contains(float px, float py) {
        return Math.abs(px - x) <= drawable.getIntrinsicWidth() / 2f
                && Math.abs(py - y) <= drawable.getIntrinsicHeight() / 2f;
    }

    public void draw(Canvas canvas) {
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
        drawable.draw(canvas);
    }
}
