package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

// Stand-in for the sprite of the spinner library the app carries (SpinKit's Sprite; that library is not served): a
// drawable shape that the animator its subclass creates moves, scales and rotates. Its bounds are where it is drawn
// before it moves; it moves by fractions of the area its container lays it out in.
public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    static final Property<Sprite, Integer> ROTATION = new Property<Sprite, Integer>(Integer.class, "rotation") {
        @Override
        public Integer get(Sprite sprite) {
            return sprite.rotation;
        }

        @Override
        public void set(Sprite sprite, Integer degrees) {
            sprite.rotation = degrees;
        }
    };
    static final Property<Sprite, Float> TRANSLATE_X = new TransformProperty("translateX", 0);
    static final Property<Sprite, Float> TRANSLATE_Y = new TransformProperty("translateY", 1);
    static final Property<Sprite, Float> SCALE = new TransformProperty("scale", 2);

    final Rect area = new Rect();
    int rotation;
    // x and y offsets as fractions of the area's width and height, then the scale
    final float[] transform = {0f, 0f, 1f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startOffset;
    private ValueAnimator animator;

    protected Sprite() {
        paint.setColor(Color.WHITE);
    }

    public abstract ValueAnimator createAnimator();

    protected abstract void drawShape(Canvas canvas, Paint paint);

    // Milliseconds the animation waits before it starts; a negative offset starts it that far into its cycle.
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = createAnimator();
            animator.addUpdateListener(this);
            animator.setStartDelay(Math.max(startOffset, 0));
        }
        animator.start();
        if (startOffset < 0) {
            animator.setCurrentPlayTime(-startOffset);
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.translate(transform[0] * area.width(), transform[1] * area.height());
        canvas.scale(transform[2], transform[2], bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        drawShape(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static final class TransformProperty extends Property<Sprite, Float> {

        private final int index;

        TransformProperty(String name, int index) {
            super(Float.class, name);
            this.index = index;
        }

        @Override
        public Float get(Sprite sprite) {
            return sprite.transform[index];
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.transform[index] = value;
        }
    }
}
