/*
 * Holds the sprites that the subclass's createAnimations() returns, called from this constructor,
 * and is each sprite's callback, so their redraw and scheduling requests come back to it. Drawing,
 * start, stop, alpha and colour filter go to every sprite in turn, with the canvas saved and
 * restored around each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

// Stand-in for the spinner library's sprite container (SpinKit's SpriteContainer; not served): a drawable of the
// sprites its subclass creates, which it draws, starts and stops together and whose redraws it passes on.
public abstract class Indicator extends Drawable implements Animatable, Drawable.Callback {

    private Sprite[] animations;

    public Indicator() {
        setAnimations(createAnimations());
    }

    public abstract Sprite[] createAnimations();

    public void setAnimations(Sprite... animations) {
        this.animations = animations;
        for (Sprite animation : animations) {
            animation.setCallback(this);
        }
    }

    public int getAnimationCount() {
        return animations.length;
    }

    public Sprite getAnimation(int index) {
        return animations[index];
    }

    // The largest square centred in the given bounds.
    public Rect adjustBounds(Rect bounds) {
        int half = Math.min(bounds.width(), bounds.height()) / 2;
        int x = bounds.centerX();
        int y = bounds.centerY();
        return new Rect(x - half, y - half, x + half, y + half);
    }

    // The sprites move within the given area.
    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Sprite animation : animations) {
            animation.area.set(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Sprite animation : animations) {
            int count = canvas.save();
            animation.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    @Override
    public void start() {
        for (Sprite animation : animations) {
            animation.start();
        }
    }

    @Override
    public void stop() {
        for (Sprite animation : animations) {
            animation.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite animation : animations) {
            if (animation.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        for (Sprite animation : animations) {
            animation.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Sprite animation : animations) {
            animation.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
