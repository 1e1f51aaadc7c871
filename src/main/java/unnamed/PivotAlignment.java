package unnamed;

import android.view.View;

public class PivotAlignment {

    // 0 sets the X pivot, 1 sets the Y pivot
    public int axis;

    // -1 centres the pivot, -2 puts it on the far edge, any other value is used as is
    public int pivot;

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

    public PivotAlignment(int i, int i2) {
        this.axis = i;
        this.pivot = i2;
    }

    public void apply(View view) {
        int i = this.axis;
        if (i == 0) {
            int i2 = this.pivot;
            if (i2 != -2) {
                if (i2 != -1) {
                    view.setPivotX(i2);
                    return;
                } else {
                    view.setPivotX(view.getWidth() * 0.5f);
                    return;
                }
            }
            view.setPivotX(view.getWidth());
            return;
        }
        if (i != 1) {
            return;
        }
        int i3 = this.pivot;
        if (i3 != -2) {
            if (i3 != -1) {
                view.setPivotY(i3);
                return;
            } else {
                view.setPivotY(view.getHeight() * 0.5f);
                return;
            }
        }
        view.setPivotY(view.getHeight());
    }
}
