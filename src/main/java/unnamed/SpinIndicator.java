package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

public class SpinIndicator extends Indicator {

    @Override
    public void setAnimations(Sprite... anims) {
        super.setAnimations(anims);
        if (Build.VERSION.SDK_INT < 24) {
            // No start frame below API 24, so the second animation is offset instead
            anims[1].setStartOffset(-900);
        }
    }

    /**
     * Creates two spinning animations starting at different frames.
     */
    @Override
    public Sprite[] createAnimations() {

        SpinAnimation first = new SpinAnimation(0);
        // Index 3 in the fractions is 0.51, close to half the cycle, matching the 900 ms offset
        // used below API 24.
        SpinAnimation second = new SpinAnimation(3);

        return new Sprite[] { first, second };
    }

    /**
     * Places every animation in the top left quarter of the adjusted bounds.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        Rect adjustedBounds = adjustBounds(bounds);

        super.onBoundsChange(adjustedBounds);

        for (int i = 0; i < getAnimationCount(); i++) {
            Sprite animation = getAnimation(i);
            int x = adjustedBounds.left;
            int y = adjustedBounds.top;
            int width = adjustedBounds.width();
            int height = adjustedBounds.height();
            // Integer division: bounds at (10,20) of size 200x100 give (10,20,60,45).
            animation.setBounds(x, y, x + width / 4, y + height / 4);
        }
    }

    /**
     * A spinning animation that starts at the given frame.
     */
    public class SpinAnimation extends RectSprite {

        public int frameIndex;

        public SpinAnimation(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        /**
         * Animates rotation, x offset, y offset and scale over the same fractions.
         */
        @Override
        public ValueAnimator createAnimator() {

            // Every property below takes exactly one value per fraction, six in all.
            float[] fractions = {0.0f, 0.25f, 0.5f, 0.51f, 0.75f, 1.0f};

            ObjectAnimatorBuilder builder = new ObjectAnimatorBuilder(this);

            builder.setRotations(fractions,
                    0, -90, -179, -180, -270, -360);
            builder.setXOffsets(fractions,
                    0f, 0.75f, 0.75f, 0.75f, 0f, 0f);
            builder.setYOffsets(fractions,
                    0f, 0f, 0.75f, 0.75f, 0.75f, 0f);
            builder.setScaleValues(fractions,
                    1f, 0.5f, 1f, 1f, 0.5f, 1f);


            builder.setDuration(1800);
            builder.setFractions(fractions);

            // Below API 24 the start frame is not set; setAnimations applies the offset instead.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setStartFrame(frameIndex);
            }

            return builder.build();
        }

    }

}
