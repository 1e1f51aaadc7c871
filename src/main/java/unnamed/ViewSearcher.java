/*
 * Finds child views by comparing their start and end positions with the parent's start and end. A
 * ViewSearchCallback supplies the children and their coordinates. findView scans a range of child
 * indexes, while isViewWithinBounds tests one view. Both load bounds into one shared BoundsMatcher
 * and test it against a flag mask, so calls share that matcher's state and must not overlap.
 */
package unnamed;

import android.view.View;

public class ViewSearcher {

    public final ViewSearchCallback callback;

    public BoundsMatcher matcher;

    /**
     * Holds one child's and the parent's bounds along with a flag mask, and decides whether the
     * child's position satisfies that mask.
     */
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
        public int compare(int value, int other) {
            if (value > other) {
                return 1;
            }
            return value == other ? 2 : 4;
        }

        public void resetFlags() {
            this.flags = 0;
        }

        public void addFlags(int flags) {
            this.flags = flags | this.flags;
        }

        /**
         * The argument order is parentEnd, parentStart, childStart, childEnd; swapping them
         * changes which comparisons the flag groups test.
         */
        public void setBounds(int parentEnd, int parentStart, int childStart, int childEnd) {
            this.parentEnd = parentEnd;
            this.parentStart = parentStart;
            this.childStart = childStart;
            this.childEnd = childEnd;
        }

        /**
         * Four comparisons each use their own group of bits. Bits 0 to 2 test childStart against
         * parentEnd, bits 4 to 6 childStart against parentStart, bits 8 to 10 childEnd against
         * parentEnd, and bits 12 to 14 childEnd against parentStart. A group with no bits set is
         * skipped; otherwise the comparison's result bit, shifted into that group, must be set.
         * Example: (1|2)<<4 | (4|2)<<8 = 0x630 accepts a child with childStart >= parentStart and
         * childEnd <= parentEnd, meaning fully inside. With flags 0 every child matches.
         */
        public boolean boundsMatch() {
            if ((this.flags & 7) != 0 && (this.flags & (compare(this.childStart, this.parentEnd) << 0)) == 0) {
                return false;
            }
            if ((this.flags & 112) != 0 && (this.flags & (compare(this.childStart, this.parentStart) << 4)) == 0) {
                return false;
            }
            if ((this.flags & 1792) != 0 && (this.flags & (compare(this.childEnd, this.parentEnd) << 8)) == 0) {
                return false;
            }
            return (this.flags & 28672) == 0 || (this.flags & (compare(this.childEnd, this.parentStart) << 12)) != 0;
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
    public View findView(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        int parentEnd = this.callback.getParentEnd();
        int parentStart = this.callback.getParentStart();
        // The scan runs from fromIndex toward toIndex and excludes toIndex: 0 to 3 visits 0, 1 and
        // 2, while 4 to -1 visits 4 down to 0. Equal indices scan nothing and return null.
        int step = toIndex > fromIndex ? 1 : -1;
        View view = null;
        while (fromIndex != toIndex) {
            View childAt = this.callback.getChildAt(fromIndex);
            int childStart = this.callback.getChildStart(childAt);
            int childEnd = this.callback.getChildEnd(childAt);
            this.matcher.setBounds(parentEnd, parentStart, childStart, childEnd);
            // A zero mask switches that check off entirely, rather than letting boundsMatch accept
            // every child.
            if (preferredFlags != 0) {
                this.matcher.resetFlags();
                this.matcher.addFlags(preferredFlags);
                if (this.matcher.boundsMatch()) {
                    return childAt;
                }
            }
            if (acceptableFlags != 0) {
                this.matcher.resetFlags();
                this.matcher.addFlags(acceptableFlags);
                if (this.matcher.boundsMatch()) {
                    view = childAt;
                }
            }
            fromIndex += step;
        }
        return view;
    }

    /**
     * Returns false for a zero mask, whereas boundsMatch alone would accept any view when no flags
     * are set.
     */
    public boolean isViewWithinBounds(View view, int flags) {
        this.matcher.setBounds(this.callback.getParentEnd(), this.callback.getParentStart(), this.callback.getChildStart(view), this.callback.getChildEnd(view));
        if (flags != 0) {
            this.matcher.resetFlags();
            this.matcher.addFlags(flags);
            return this.matcher.boundsMatch();
        }
        return false;
    }
}
