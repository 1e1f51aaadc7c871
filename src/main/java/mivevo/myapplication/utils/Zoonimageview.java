package mivevo.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The user's photo under the frame. It is drawn through an image matrix, first placed at the
 * offsets setUserLayout gets (which centre it in the scaled frame); one finger drags it, two
 * fingers pinch-zoom it about their midpoint, and flip() mirrors it.
 */
public class Zoonimageview extends ImageView {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDistance;
    private int mode = NONE;
    private RelativeLayout frameLayer, userLayer, bottomLayout;
    private Bitmap bitmap;

    public Zoonimageview(Context context) {
        this(context, null);
    }

    public Zoonimageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Zoonimageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The frame over the photo: a gesture starts only inside it.
     */
    public void setFrameLayer(RelativeLayout frameLayer) {
        this.frameLayer = frameLayer;
    }

    /**
     * The layer holding the photo, and where in it the photo's top-left corner goes.
     */
    public void setUserLayout(RelativeLayout userLayer, int offsetX, int offsetY) {
        this.userLayer = userLayer;
        matrix.setTranslate(offsetX, offsetY);
        setImageMatrix(matrix);
    }

    /**
     * The bottom panel: while it is shown, touches on it are left to it.
     */
    public void setBottomLayout(RelativeLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    /**
     * Shows the photo. A filtered copy of the same size keeps the place and zoom the user gave the
     * photo; a photo of another size is centred in the user layer at its own size.
     */
    public void setImageBt(Bitmap bitmap) {
        if (this.bitmap != null && userLayer != null && (bitmap.getWidth() != this.bitmap.getWidth()
                || bitmap.getHeight() != this.bitmap.getHeight())) {
            matrix.setTranslate((userLayer.getWidth() - bitmap.getWidth()) / 2f,
                    (userLayer.getHeight() - bitmap.getHeight()) / 2f);
        }
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        setImageMatrix(matrix);
    }

    /**
     * Mirrors the photo left to right about its centre.
     */
    public void flip() {
        if (bitmap != null) {
            float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
            matrix.mapPoints(centre);
            matrix.postScale(-1, 1, centre[0], centre[1]);
            setImageMatrix(matrix);
        }
    }

    private static boolean isOver(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() >= location[0] && event.getRawX() < location[0] + view.getWidth()
                && event.getRawY() >= location[1] && event.getRawY() < location[1] + view.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (frameLayer != null && !isOver(frameLayer, event) || bottomLayout != null
                        && bottomLayout.getVisibility() == View.VISIBLE && isOver(bottomLayout, event)) {
                    return false;
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = distance(event);
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float scale = distance(event) / oldDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
