/*
 * Checks SpinIndicator's layout and animation. Each of its two sprites sits in a box a quarter of
 * the indicator's side, at its top-left corner. Each sprite has an endlessly repeating 1800 ms
 * animator whose named properties are sampled at set play times.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinIndicatorTest {

    /**
     * Seeks the animator, then reads each property; rotation is compared as an Integer, the rest
     * as floats within 1e-6.
     */
    private static void assertFrame(ValueAnimator animator, long time, int rotation, float x, float y, float scale) {
        animator.setCurrentPlayTime(time);
        assertEquals(rotation, animator.getAnimatedValue("rotation"));
        assertEquals(x, (Float) animator.getAnimatedValue("translateX"), 1e-6f);
        assertEquals(y, (Float) animator.getAnimatedValue("translateY"), 1e-6f);
        assertEquals(scale, (Float) animator.getAnimatedValue("scale"), 1e-6f);
    }

    @Test
    public void twoSpritesInTheTopLeftQuarterSpinOverSixKeyframesIn1800Ms() {
        SpinIndicator indicator = new SpinIndicator();
        // A 200 by 200 box at (10, 20), so each sprite gets 50 by 50: (10, 20) to (60, 70).
        indicator.setBounds(10, 20, 210, 220);

        assertEquals(2, indicator.getAnimationCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(new Rect(10, 20, 60, 70), indicator.getAnimation(i).getBounds());
        }

        ValueAnimator first = ((SpinIndicator.SpinAnimation) indicator.getAnimation(0)).createAnimator();
        assertEquals(1800, first.getDuration());
        assertEquals(ValueAnimator.INFINITE, shadowOf(first).getActualRepeatCount());
        assertFrame(first, 0, 0, 0f, 0f, 1f);
        // 450 ms is a quarter of 1800: rotation is -90, x is 0.75 and scale is halved.
        assertFrame(first, 450, -90, 0.75f, 0f, 0.5f);
        assertFrame(first, 900, -179, 0.75f, 0.75f, 1f);

        // the second sprite starts at keyframe 3 (fraction 0.51)
        ValueAnimator second = ((SpinIndicator.SpinAnimation) indicator.getAnimation(1)).createAnimator();
        assertEquals(1800, second.getDuration());
        // Its first frame matches the first sprite's frame at 900 ms, except that rotation is -180
        // instead of -179.
        assertFrame(second, 0, -180, 0.75f, 0.75f, 1f);

        indicator.start();
        assertTrue(indicator.isRunning());
        indicator.stop();
        assertFalse(indicator.isRunning());
    }
}
