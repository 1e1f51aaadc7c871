/*
 * Exercises StickerView's touch handling on a 400 x 400 view. setUp lays the view out and records
 * every listener callback as "event id" in calls. add() centres 100 x 100 stickers, and touch()
 * sends synthetic events built by Touches. Tests map local sticker points through each sticker's
 * matrix with map(), compare them with expected screen points, and check the order of the recorded
 * callbacks.
 */
package mivevo.myapplication.newStickerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DrawableBase;
import unnamed.DrawableWrapper;
import unnamed.IconClickListener;
import unnamed.StickerIcon;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private StickerView view;
    private final List<String> calls = new ArrayList<>();
    /**
     * Event clock, moved 50 ms per event so that timestamps always increase; the double tap test
     * expects taps this close together to count as one gesture.
     */
    private long time;

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // Without measure and layout the view has no size; add() centres in it, so (400 - 100) / 2
        // puts each sticker at 150.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(DrawableBase s) { calls.add("added " + s.getId()); }
            public void onStickerClicked(DrawableBase s) { calls.add("clicked " + s.getId()); }
            public void onStickerDoubleTapped(DrawableBase s) { calls.add("doubleTapped " + s.getId()); }
            public void onStickerDragFinished(DrawableBase s) { calls.add("dragFinished " + s.getId()); }
            public void onStickerDeleted(DrawableBase s) { calls.add("deleted " + s.getId()); }
            public void onStickerZoomFinished(DrawableBase s) { calls.add("zoomFinished " + s.getId()); }
            public void onStickerFlipped(DrawableBase s) { calls.add("flipped " + s.getId()); }
        });
    }

    /** A 100 x 100 image sticker; addSticker centres it, at 150..250 both ways. */
    private DrawableBase add(int id) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(100, 100);
        DrawableBase sticker = new DrawableWrapper(drawable);
        sticker.setId(id);
        view.addSticker(sticker);
        return sticker;
    }

    private void touch(int action, float... xy) {
        time += 50;
        view.dispatchTouchEvent(Touches.event(time, action, xy));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private float[] map(DrawableBase sticker, float x, float y) {
        float[] point = {x, y};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void touchSelectsTheTopmostStickerUnderItsTransformedBoundsAndOutsideClears() {
        DrawableBase bottom = add(1);
        DrawableBase top = add(2);
        // Drops the "added" entries so only the taps' callbacks are compared.
        calls.clear();

        tap(200, 200);
        assertSame(top, view.currentSticker);
        tap(200, 200);
        // Each tap reports a click; the second, close in time and place, also reports a double
        // tap.
        assertEquals(List.of("clicked 2", "clicked 2", "doubleTapped 2"), calls);

        view.setScale(10, 20, 0.5f); // the top sticker now covers 10..60 x 20..70
        calls.clear();
        // After the top sticker shrinks, (200, 200) lies only inside the bottom sticker, so the
        // tap selects that one.
        tap(200, 200);
        assertSame(bottom, view.currentSticker);
        assertEquals(List.of("clicked 1"), calls);

        // (350, 350) is outside both stickers, so the selection is cleared.
        tap(350, 350);
        assertNull(view.currentSticker);
        // (30, 40) lies inside the scaled top sticker's 10..60 x 20..70.
        tap(30, 40);
        assertSame(top, view.currentSticker);
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomAndRotate() {
        DrawableBase sticker = add(1);
        calls.clear();

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // A drag by (40, 30) moves the corner from (150, 150) to (190, 180).
        touch(MotionEvent.ACTION_MOVE, 240, 230);
        touch(MotionEvent.ACTION_UP, 240, 230);
        assertEquals(List.of("dragFinished 1"), calls);
        float[] corner = map(sticker, 0, 0);
        assertEquals(190, corner[0], 0.01f);
        assertEquals(180, corner[1], 0.01f);

        // Fingers 20 apart on a horizontal line through the centre (240, 230) end 40 apart
        // on a vertical one: twice the size, a quarter turn, centre in place.
        touch(MotionEvent.ACTION_DOWN, 230, 230);
        // The second pointer's index, 1, is packed into the action's pointer index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 230, 230, 250, 230);
        touch(MotionEvent.ACTION_MOVE, 240, 210, 240, 250);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240, 210, 240, 250);
        touch(MotionEvent.ACTION_UP, 240, 210);
        assertEquals("zoomFinished 1", calls.get(calls.size() - 1));
        // Local (50, 50) is the centre of the 100 x 100 sticker.
        float[] centre = map(sticker, 50, 50);
        assertEquals(240, centre[0], 0.01f);
        assertEquals(230, centre[1], 0.01f);
        corner = map(sticker, 0, 0); // (-100, -100) from the centre, turned a quarter
        // A quarter turn takes (-100, -100) to (100, -100), and adding the centre (240, 230) gives
        // (340, 130).
        assertEquals(340, corner[0], 0.01f);
        assertEquals(130, corner[1], 0.01f);
    }

    @Test
    public void removeStickerAndTheDeleteIconsRemoveAndReport() {
        DrawableBase first = add(1);
        view.removeSticker(first);
        assertTrue(view.stickers.isEmpty());
        assertNull(view.currentSticker);

        // The default delete icon sits on the selected sticker's top-left corner.
        add(2);
        // The tap lands on the corner at (150, 150), where the default delete icon sits, so it
        // deletes the sticker.
        tap(150, 150);
        assertTrue(view.stickers.isEmpty());

        // EditCardActivity's icon, position 3, sits on the bottom-right corner.
        GradientDrawable close = new GradientDrawable();
        close.setSize(36, 36);
        // The second argument picks the icon's corner; 3 is the bottom-right one.
        StickerIcon deleteIcon = new StickerIcon(close, 3);
        deleteIcon.setIconEvent(new IconClickListener());
        view.setIcons(Collections.singletonList(deleteIcon));
        add(3);
        // With only the bottom-right icon, a tap on the top-left corner selects the sticker and
        // reports a click.
        tap(150, 150);
        assertEquals(1, view.stickers.size());
        // (250, 250) is the bottom-right corner, where the icon now is.
        tap(250, 250);
        assertTrue(view.stickers.isEmpty());
        // Sticker 2 was deleted through its icon without any click being reported.
        assertEquals(List.of("added 1", "deleted 1", "added 2", "deleted 2", "added 3", "clicked 3", "deleted 3"), calls);
    }

    @Test
    public void flipsMirrorTheStickerInPlaceAndReport() {
        DrawableBase sticker = add(1);
        // The horizontal mirror is about the vertical line x = 200, so local (0, 0) moves from x
        // 150 to 250.
        view.flipHorizontal(sticker);
        float[] corner = map(sticker, 0, 0);
        assertEquals(250, corner[0], 0.01f);
        assertEquals(150, corner[1], 0.01f);
        // The vertical mirror is about y = 200, so y moves from 150 to 250 and x keeps the first
        // flip.
        view.flipVertical(sticker);
        corner = map(sticker, 0, 0);
        assertEquals(250, corner[0], 0.01f);
        assertEquals(250, corner[1], 0.01f);
        assertEquals(List.of("added 1", "flipped 1", "flipped 1"), calls);
    }
}
