package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

// Stand-in for the spinner library's rectangle sprite (SpinKit's RectSprite; not served): a sprite drawn as a filled
// rectangle over its bounds; its subclass creates its animator.
public abstract class RectSprite extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawRect(getBounds(), paint);
    }
}
