package unnamed;

import android.view.View;

public class ViewSearcher {

    public final ViewSearchCallback callback;

    public BoundsMatcher matcher;

    public static class BoundsMatcher {

        public int parentEnd;

        public int parentStart;

        public int childStart;

        public int childEnd;

        // Each 4-bit group holds the accepted results of one bound comparison
        public int flags = 0;

        public BoundsMatcher() {
        }

        // 1 when greater, 2 when equal, 4 when less
        public int compare(int i, int i2) {
            if (i > i2) {
                return 1;
            }
            return i == i2 ? 2 : 4;
        }

        public void resetFlags() {
            this.flags = 0;
        }

        public void addFlags(int i) {
            this.flags = i | this.flags;
        }

        public void setBounds(int i, int i2, int i3, int i4) {
            this.parentEnd = i;
            this.parentStart = i2;
            this.childStart = i3;
            this.childEnd = i4;
        }

        public boolean boundsMatch() {
            int i = this.flags;
            if ((i & 7) != 0 && (i & (compare(this.childStart, this.parentEnd) << 0)) == 0) {
                return false;
            }
            int i2 = this.flags;
            if ((i2 & 112) != 0 && (i2 & (compare(this.childStart, this.parentStart) << 4)) == 0) {
                return false;
            }
            int i3 = this.flags;
            if ((i3 & 1792) != 0 && (i3 & (compare(this.childEnd, this.parentEnd) << 8)) == 0) {
                return false;
            }
            int i4 = this.flags;
            return (i4 & 28672) == 0 || (i4 & (compare(this.childEnd, this.parentStart) << 12)) != 0;
        }
    }

    public interface ViewSearchCallback {
        View getChildAt(int i);

        int getChildEnd(View view);

        int getChildStart(View view);

        int getParentEnd();

        int getParentStart();
    }

    public ViewSearcher(ViewSearchCallback viewSearchCallback) {
        this.callback = viewSearchCallback;
        this.matcher = new BoundsMatcher();
    }

    // Returns the first child matching the preferred flags, else the last one matching the acceptable flags
    public View findView(int i, int i2, int i3, int i4) {
        int parentEnd = this.callback.getParentEnd();
        int parentStart = this.callback.getParentStart();
        int i6 = i2 > i ? 1 : -1;
        View view = null;
        while (i != i2) {
            View childAt = this.callback.getChildAt(i);
            int childStart = this.callback.getChildStart(childAt);
            int childEnd = this.callback.getChildEnd(childAt);
            this.matcher.setBounds(parentEnd, parentStart, childStart, childEnd);
            if (i3 != 0) {
                this.matcher.resetFlags();
                this.matcher.addFlags(i3);
                if (this.matcher.boundsMatch()) {
                    return childAt;
                }
            }
            if (i4 != 0) {
                this.matcher.resetFlags();
                this.matcher.addFlags(i4);
                if (this.matcher.boundsMatch()) {
                    view = childAt;
                }
            }
            i += i6;
        }
        return view;
    }

    public boolean isViewWithinBounds(View view, int i) {
        this.matcher.setBounds(this.callback.getParentEnd(), this.callback.getParentStart(), this.callback.getChildStart(view), this.callback.getChildEnd(view));
        if (i != 0) {
            this.matcher.resetFlags();
            this.matcher.addFlags(i);
            return this.matcher.boundsMatch();
        }
        return false;
    }
}
