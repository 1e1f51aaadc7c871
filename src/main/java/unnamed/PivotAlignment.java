/*
 * Describes where a view's pivot sits on one axis, and apply writes it to the view. The two enums
 * give ready-made instances: left and top pin the pivot at 0, centre puts it at half the size, and
 * right and bottom put it at the full width or height. Call apply after layout, because the centre
 * and far-edge cases read the view's current width or height.
 */
package unnamed;

import android.view.View;

public class PivotAlignment {

    // 0 sets the X pivot, 1 sets the Y pivot
    public int axis;

    // -1 centres the pivot, -2 puts it on the far edge, any other value is used as is
    public int pivot;

    /**
     * Each constant returns a new PivotAlignment on every call, so changing the public fields of
     * one result does not affect another.
     */
    public enum HorizontalAlignment {
        LEFT {
            @Override
            public PivotAlignment create() {
                return new PivotAlignment(0, 0);
            }
        },
        CENTER {
            @Override
            public PivotAlignment create() {
                return new PivotAlignment(0, -1);
            }
        },
        RIGHT {
            @Override
            public PivotAlignment create() {
                return new PivotAlignment(0, -2);
            }
        };

        public abstract PivotAlignment create();
    }

    /**
     * The same three positions as HorizontalAlignment, on axis 1 so that they set the Y pivot.
     */
    public enum VerticalAlignment {
        TOP {
            @Override
            public PivotAlignment create() {
                return new PivotAlignment(1, 0);
            }
        },
        CENTER {
            @Override
            public PivotAlignment create() {
                return new PivotAlignment(1, -1);
            }
        },
        BOTTOM {
            @Override
            public PivotAlignment create() {
                return new PivotAlignment(1, -2);
            }
        };

        public abstract PivotAlignment create();
    }

    public PivotAlignment(int axis, int pivot) {
        this.axis = axis;
        this.pivot = pivot;
    }

    /**
     * Example: axis 0 on a 200 px wide view sets pivotX to 100 for pivot -1, 200 for pivot -2 and
     * 30 for pivot 30. An axis other than 0 or 1 leaves the view unchanged.
     */
    public void apply(View view) {
        if (this.axis == 0) {
            if (this.pivot != -2) {
                if (this.pivot != -1) {
                    view.setPivotX(this.pivot);
                    return;
                } else {
                    view.setPivotX(view.getWidth() * 0.5f);
                    return;
                }
            }
            view.setPivotX(view.getWidth());
            return;
        }
        if (this.axis != 1) {
            return;
        }
        if (this.pivot != -2) {
            if (this.pivot != -1) {
                view.setPivotY(this.pivot);
                return;
            } else {
                view.setPivotY(view.getHeight() * 0.5f);
                return;
            }
        }
        view.setPivotY(view.getHeight());
    }
}
