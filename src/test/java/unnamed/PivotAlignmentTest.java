/*
 * Checks that each PivotAlignment sets a view's pivot on its own axis. The alignment constants put
 * it at the start, centre or far edge. The (axis, value) constructor puts it at the given value,
 * with axis 0 for X, axis 1 for Y, and any other axis changing neither.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PivotAlignmentTest {

    @Test
    public void setsThePivotOfItsAxisAtStartCentreFarEdgeOrAGivenValue() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view is 100 wide and 40 tall, so the expected pivots are 100, 50 and 0 across and
        // 40, 20 and 0 down.
        view.layout(0, 0, 100, 40);

        PivotAlignment.HorizontalAlignment.RIGHT.create().apply(view);
        assertEquals(100f, view.getPivotX(), 0f);
        PivotAlignment.HorizontalAlignment.CENTER.create().apply(view);
        assertEquals(50f, view.getPivotX(), 0f);
        PivotAlignment.HorizontalAlignment.LEFT.create().apply(view);
        assertEquals(0f, view.getPivotX(), 0f);

        PivotAlignment.VerticalAlignment.BOTTOM.create().apply(view);
        assertEquals(40f, view.getPivotY(), 0f);
        PivotAlignment.VerticalAlignment.CENTER.create().apply(view);
        assertEquals(20f, view.getPivotY(), 0f);
        PivotAlignment.VerticalAlignment.TOP.create().apply(view);
        assertEquals(0f, view.getPivotY(), 0f);

        new PivotAlignment(0, 7).apply(view);
        // Each call leaves the other axis as it was.
        new PivotAlignment(1, 9).apply(view);
        assertEquals(7f, view.getPivotX(), 0f);
        assertEquals(9f, view.getPivotY(), 0f);

        // any other axis leaves both pivots alone
        new PivotAlignment(2, 30).apply(view);
        assertEquals(7f, view.getPivotX(), 0f);
        assertEquals(9f, view.getPivotY(), 0f);
    }
}
