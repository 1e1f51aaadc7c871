/*
 * Checks how Zoonimageview places a photo through its image matrix. setUp lays out the view and
 * two 200 x 200 layers, offsets the user layer by (-10, -20) and sets a 100 x 80 bitmap. The tests
 * then drag, pinch, flip and swap bitmaps, and read where photo pixels land with shown().
 */
package mivevo.myapplication.newStickerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import mivevo.myapplication.utils.Zoonimageview;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoonimageviewTest {

    private Zoonimageview view;
    private RelativeLayout userLayer;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        view = new Zoonimageview(context);
        view.layout(0, 0, 200, 200);
        userLayer = new RelativeLayout(context);
        userLayer.layout(0, 0, 200, 200);
        RelativeLayout frameLayer = new RelativeLayout(context);
        frameLayer.layout(0, 0, 200, 200);
        view.setFrameLayer(frameLayer);
        // This offset is where the photo starts: pixel (0, 0) is shown at (-10, -20).
        view.setUserLayout(userLayer, -10, -20);
        view.setImageBt(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
    }

    private boolean touch(int action, float... xy) {
        // All events share time 0; these gestures are checked only by position.
        return view.dispatchTouchEvent(Touches.event(0, action, xy));
    }

    /** Where the photo's pixel (x, y) is shown. */
    private float[] shown(float x, float y) {
        float[] point = {x, y};
        view.getImageMatrix().mapPoints(point);
        return point;
    }

    private void assertShown(float expectedX, float expectedY, float x, float y) {
        float[] point = shown(x, y);
        assertEquals(expectedX, point[0], 0.01f);
        assertEquals(expectedY, point[1], 0.01f);
    }

    @Test
    public void dragMovesAndPinchScalesThePhotoAboutTheFingers() {
        assertShown(-10, -20, 0, 0);
        // (250, 50) lies beyond the 200-wide frame, so the view does not take the touch.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 250, 50)); // outside the frame

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // A drag by (30, 20) moves pixel (0, 0) from (-10, -20) to (20, 0).
        touch(MotionEvent.ACTION_MOVE, 80, 70);
        touch(MotionEvent.ACTION_UP, 80, 70);
        assertShown(20, 0, 0, 0);

        touch(MotionEvent.ACTION_DOWN, 40, 50);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 50, 60, 50);
        // The fingers go from 20 apart to 40 apart with their midpoint fixed at (50, 50), a scale
        // of 2.
        touch(MotionEvent.ACTION_MOVE, 30, 50, 70, 50);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 50, 70, 50);
        touch(MotionEvent.ACTION_UP, 30, 50);
        assertShown(-10, -50, 0, 0); // (20, 0) twice as far from the midpoint (50, 50)
        // Pixel (100, 80) was at (120, 80), which is (70, 30) from the midpoint; doubled and added
        // back, that gives (190, 110).
        assertShown(190, 110, 100, 80);
    }

    @Test
    public void flipMirrorsInPlaceAndOnlyAPhotoOfAnotherSizeIsRecentred() {
        view.flip();
        // The mirror is about the photo's centre line x = 40 (from -10 to 90), so x becomes 80 - x
        // and -10 becomes 90.
        assertShown(90, -20, 0, 0);
        // Pixel (50, 40) lies on the centre line, so it stays at (40, 20).
        assertShown(40, 20, 50, 40);

        view.setImageBt(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)); // a filtered copy
        // A bitmap of the same size keeps the matrix, flip included.
        assertShown(90, -20, 0, 0);
        view.setImageBt(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        // A 60 x 40 bitmap is centred afresh in the 200 x 200 frame at ((200 - 60) / 2, (200 - 40)
        // / 2), without the flip.
        assertShown(70, 80, 0, 0);
    }
}
