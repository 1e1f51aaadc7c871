/*
 * Checks ViewSearcher against four child views inside a parent spanning 0 to 100; each view's
 * edges come from the bounds table, looked up by its tag. findView scans from the first index
 * toward the second, in either direction, and stops before the second. It returns the first child
 * that meets the preferred flags, else the last one that meets the acceptable flags.
 * isViewWithinBounds needs every flag group that has bits set to hold, and a flag value of 0
 * matches nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewSearcherTest {

    // Flags: bits 0-2 compare the child's start with the parent's end, 4-6 its start with the parent's start, 8-10 its
    // end with the parent's end, 12-14 its end with the parent's start; in each group 1 = greater, 2 = equal, 4 = less.
    private static final int INSIDE = (1 | 2) << 4 | (4 | 2) << 8;
    /**
     * Starts before the parent's end and ends after the parent's start.
     */
    private static final int OVERLAPS = 4 | 1 << 12;

    private final View[] views = new View[4];
    // parent 0..100; children [start, end]
    private final int[][] bounds = {{10, 50}, {60, 120}, {-20, 30}, {40, 90}};

    /**
     * The callback reads bounds at call time, so changing the table changes what the searcher
     * sees.
     */
    private final ViewSearcher searcher = new ViewSearcher(new ViewSearcher.ViewSearchCallback() {
        @Override
        public View getChildAt(int i) {
            return views[i];
        }

        @Override
        public int getChildEnd(View view) {
            return bounds[(Integer) view.getTag()][1];
        }

        @Override
        public int getChildStart(View view) {
            return bounds[(Integer) view.getTag()][0];
        }

        @Override
        public int getParentEnd() {
            return 100;
        }

        @Override
        public int getParentStart() {
            return 0;
        }
    });

    {
        for (int i = 0; i < views.length; i++) {
            views[i] = new View(RuntimeEnvironment.getApplication());
            views[i].setTag(i);
        }
    }

    @Test
    public void findViewTakesTheFirstPreferredElseTheLastAcceptable() {
        assertSame(views[0], searcher.findView(0, 4, INSIDE, OVERLAPS));
        // Starting from index 1: view 1 ends at 120 and view 2 starts at -20, so both only
        // overlap; view 3, at [40, 90], is the first one inside.
        assertSame(views[3], searcher.findView(1, 4, INSIDE, OVERLAPS));
        assertSame(views[2], searcher.findView(1, 3, INSIDE, OVERLAPS));
        // searching backwards, the last acceptable one met is the lower index
        assertSame(views[1], searcher.findView(2, 0, INSIDE, OVERLAPS));
        // Acceptable flags of 0 match nothing, so with no preferred view the result is null.
        assertNull(searcher.findView(1, 3, INSIDE, 0));
    }

    @Test
    public void eachBoundFlagComparesItsOwnPair() {
        // {child start, child end, flags, expected}
        int[][] cases = {
                {100, 150, 2, 1}, {100, 150, 1 | 4, 0}, {120, 150, 1, 1}, {50, 150, 4, 1},
                {10, 150, 1 << 4, 1}, {0, 150, 2 << 4, 1}, {-5, 150, 4 << 4, 1}, {0, 150, 1 << 4, 0},
                {0, 150, 1 << 8, 1}, {0, 100, 2 << 8, 1}, {0, 90, 4 << 8, 1}, {0, 90, 1 << 8, 0},
                {-50, 10, 1 << 12, 1}, {-50, 0, 2 << 12, 1}, {-50, -10, 4 << 12, 1}, {-50, -10, 1 << 12, 0},
                {10, 50, INSIDE, 1}, {10, 120, INSIDE, 0}, {10, 50, 0, 0},
        };
        for (int[] c : cases) {
            bounds[0][0] = c[0];
            bounds[0][1] = c[1];
            assertEquals("case " + c[0] + ".." + c[1] + " flags " + Integer.toHexString(c[2]),
                    c[3] == 1, searcher.isViewWithinBounds(views[0], c[2]));
        }
    }
}
