package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the spinner library's animator builder (SpinKit's SpriteAnimatorBuilder; not served): collects the
// values a sprite's properties take at given fractions (0 to 1) of one cycle and builds an endlessly repeating animator
// of them, which may begin at a later frame of the cycle.
public class ObjectAnimatorBuilder {

    private final Sprite sprite;
    private final List<Track> tracks = new ArrayList<>();
    private long duration = 2000;
    private TimeInterpolator interpolator;
    private int startFrame;

    public ObjectAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setRotations(float[] fractions, int... degrees) {
        Integer[] values = new Integer[degrees.length];
        for (int i = 0; i < degrees.length; i++) {
            values[i] = degrees[i];
        }
        add(Sprite.ROTATION, fractions, values);
    }

    // setXOffsets and setYOffsets take the series SpinKit's builder takes as translateXPercentage and
    // translateYPercentage: x and y offsets as fractions of the area the sprite moves in.
    public void setXOffsets(float[] fractions, float... offsets) {
        add(Sprite.TRANSLATE_X, fractions, box(offsets));
    }

    public void setYOffsets(float[] fractions, float... offsets) {
        add(Sprite.TRANSLATE_Y, fractions, box(offsets));
    }

    public void setScaleValues(float[] fractions, float... scales) {
        add(Sprite.SCALE, fractions, box(scales));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    // Time runs eased in and out within each span between these fractions of the cycle.
    public void setFractions(float... fractions) {
        float[] f = fractions.clone();
        interpolator = t -> {
            for (int i = 1; i < f.length; i++) {
                if (t <= f[i]) {
                    float span = f[i] - f[i - 1];
                    if (span <= 0) {
                        return t;
                    }
                    double u = (t - f[i - 1]) / span;
                    return f[i - 1] + span * (float) (1 - Math.cos(Math.PI * u)) / 2;
                }
            }
            return t;
        };
    }

    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }

    public ValueAnimator build() {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[tracks.size()];
        for (int i = 0; i < holders.length; i++) {
            holders[i] = holder(tracks.get(i));
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }

    private void add(Property<Sprite, ?> property, float[] fractions, Object[] values) {
        tracks.add(new Track(property, fractions, values));
    }

    // The cycle begins at the start frame: frames start..last, then frames first..start one cycle later. The last and
    // first frames share a time, so a value can jump there (a full turn back to 0).
    private PropertyValuesHolder holder(Track track) {
        float[] fractions = track.fractions;
        Object[] values = track.values;
        float shift = fractions[startFrame];
        List<Keyframe> frames = new ArrayList<>();
        for (int j = startFrame; j < fractions.length; j++) {
            frames.add(keyframe(fractions[j] - shift, values[j]));
        }
        for (int j = 0; startFrame > 0 && j <= startFrame; j++) {
            frames.add(keyframe(1 - shift + fractions[j], values[j]));
        }
        return PropertyValuesHolder.ofKeyframe(track.property, frames.toArray(new Keyframe[0]));
    }

    private static Keyframe keyframe(float fraction, Object value) {
        return value instanceof Integer ? Keyframe.ofInt(fraction, (Integer) value) : Keyframe.ofFloat(fraction, (Float) value);
    }

    private static Float[] box(float[] values) {
        Float[] boxed = new Float[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }

    private static final class Track {

        final Property<Sprite, ?> property;
        final float[] fractions;
        final Object[] values;

        Track(Property<Sprite, ?> property, float[] fractions, Object[] values) {
            this.property = property;
            this.fractions = fractions;
            this.values = values;
        }
    }
}
