package mivevo.myapplication.newStickerLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;
import com.mivevo.bdaynamephoto.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.DrawableBase;
import unnamed.IconClickListener;
import unnamed.StickerIcon;

/**
 * The sticker canvas. Its children (photo, frame, cake or card image) are laid out as in a
 * FrameLayout, and the stickers are drawn over them in dispatchDraw, each through its matrix. A
 * touch on a sticker selects it (the topmost one under the finger); one finger then drags it and
 * two fingers zoom and rotate it. The selected sticker gets a border and the corner icons, by
 * default a delete icon on its top-left corner.
 */
public class StickerView extends FrameLayout {

    /**
     * onStickerClicked comes on a touch that ends without a drag; a second such touch on the same
     * sticker within the double-tap timeout also brings onStickerDoubleTapped. onStickerSelected
     * comes whenever a sticker becomes the current one by touch or by selectSticker.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(DrawableBase sticker);

        void onStickerClicked(DrawableBase sticker);

        default void onStickerDoubleTapped(DrawableBase sticker) {
        }

        default void onStickerSelected(DrawableBase sticker) {
        }

        void onStickerDragFinished(DrawableBase sticker);

        void onStickerDeleted(DrawableBase sticker);

        void onStickerZoomFinished(DrawableBase sticker);

        void onStickerFlipped(DrawableBase sticker);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3;

    public List<DrawableBase> stickers = new ArrayList<>();
    public DrawableBase currentSticker;
    private List<StickerIcon> icons;
    private StickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    private final int touchSlop;
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, oldDistance, oldRotation;
    private DrawableBase lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_close_white_18dp), StickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new IconClickListener());
        icons = Collections.singletonList(deleteIcon);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableBase sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && stickers.contains(currentSticker)) {
            float[] c = getCorners(currentSticker);
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            placeIcons(c);
            for (StickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    /**
     * The box's corners, widened by the sticker's offset, in view coordinates: left-top,
     * right-top, left-bottom, right-bottom (the StickerIcon positions), as x, y pairs.
     */
    private float[] getCorners(DrawableBase sticker) {
        float o = sticker.getOffset(), w = sticker.getWidth() + o, h = sticker.getHeight() + o;
        float[] corners = {-o, -o, w, -o, -o, h, w, h};
        sticker.getMatrix().mapPoints(corners);
        return corners;
    }

    private void placeIcons(float[] corners) {
        for (StickerIcon icon : icons) {
            icon.setCenter(corners[icon.getPosition() * 2], corners[icon.getPosition() * 2 + 1]);
        }
    }

    private boolean contains(DrawableBase sticker, float x, float y) {
        Matrix inverse = new Matrix();
        if (!sticker.getMatrix().invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        float o = sticker.getOffset();
        return point[0] >= -o && point[0] <= sticker.getWidth() + o
                && point[1] >= -o && point[1] <= sticker.getHeight() + o;
    }

    private DrawableBase findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (contains(stickers.get(i), x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null || !stickers.contains(currentSticker)) {
            return null;
        }
        placeIcons(getCorners(currentSticker));
        for (StickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Takes a touch that lands on a sticker or on an icon of the selected one; any other touch
     * clears the selection and goes on to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null) {
                return true;
            }
            clearSelection();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event.getX(), event.getY());
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG && currentSticker != null) {
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(currentSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER && listener != null) {
                    listener.onStickerZoomFinished(currentSticker);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private boolean onTouchDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        currentIcon = findIcon(x, y);
        if (currentIcon != null) {
            mode = ICON;
            return true;
        }
        DrawableBase sticker = findSticker(x, y);
        if (sticker == null) {
            clearSelection();
            return false;
        }
        selectSticker(sticker);
        downMatrix.set(sticker.getMatrix());
        mode = DRAG;
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (mode == DRAG && currentSticker != null) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (moved || Math.hypot(dx, dy) > touchSlop) {
                moved = true;
                currentSticker.getMatrix().set(downMatrix);
                currentSticker.getMatrix().postTranslate(dx, dy);
                invalidate();
            }
        } else if (mode == ZOOM_WITH_TWO_FINGER && currentSticker != null && event.getPointerCount() > 1) {
            float scale = distance(event) / oldDistance;
            Matrix matrix = currentSticker.getMatrix();
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
            matrix.postRotate(rotation(event) - oldRotation, midPoint.x, midPoint.y);
            invalidate();
        }
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ICON && currentIcon.contains(event.getX(), event.getY())
                && currentIcon.getIconEvent() != null) {
            currentIcon.getIconEvent().onIconClick(this);
        } else if (mode == DRAG && currentSticker != null && listener != null) {
            if (moved) {
                listener.onStickerDragFinished(currentSticker);
            } else {
                listener.onStickerClicked(currentSticker);
                if (lastClicked == currentSticker
                        && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(currentSticker);
                    lastClicked = null;
                } else {
                    lastClicked = currentSticker;
                    lastClickTime = event.getEventTime();
                }
            }
        }
        mode = NONE;
        currentIcon = null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Adds the sticker centred in the view, on top of the others, and makes it the current one.
     */
    public void addSticker(DrawableBase sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void selectSticker(DrawableBase sticker) {
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerSelected(sticker);
        }
        invalidate();
    }

    public void selectStickerAt(int index) {
        if (index >= 0 && index < stickers.size()) {
            selectSticker(stickers.get(index));
        }
    }

    public int getStickerIndex(DrawableBase sticker) {
        return stickers.indexOf(sticker);
    }

    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    /**
     * Called before a new sticker is built: ends any gesture in progress and clears the
     * selection.
     */
    public void prepareNewSticker() {
        mode = NONE;
        currentIcon = null;
        clearSelection();
    }

    /**
     * Shows an edited sticker again and makes it the current one. An edited sticker keeps its
     * matrix; a new object takes the current sticker's place and matrix.
     */
    public void replaceSticker(DrawableBase sticker) {
        int index = stickers.indexOf(currentSticker);
        if (!stickers.contains(sticker) && index >= 0) {
            sticker.getMatrix().set(currentSticker.getMatrix());
            stickers.set(index, sticker);
        }
        currentSticker = sticker;
        invalidate();
    }

    /**
     * Places the current sticker with its top-left corner at (x, y), scaled by scale both ways.
     */
    public void setScale(float x, float y, float scale) {
        if (currentSticker != null) {
            currentSticker.getMatrix().setScale(scale, scale);
            currentSticker.getMatrix().postTranslate(x, y);
            invalidate();
        }
    }

    /**
     * Turns the sticker a quarter turn clockwise about its centre.
     */
    public void rotateSticker(DrawableBase sticker) {
        if (sticker != null) {
            sticker.getMatrix().preRotate(90, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            invalidate();
        }
    }

    public void flipHorizontal(DrawableBase sticker) {
        flip(sticker, -1, 1);
    }

    public void flipVertical(DrawableBase sticker) {
        flip(sticker, 1, -1);
    }

    private void flip(DrawableBase sticker, float sx, float sy) {
        if (sticker != null) {
            sticker.getMatrix().preScale(sx, sy, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            invalidate();
            if (listener != null) {
                listener.onStickerFlipped(sticker);
            }
        }
    }

    /**
     * Removes the sticker if the view holds it, then reports it deleted; the selection goes with
     * it.
     */
    public void removeSticker(DrawableBase sticker) {
        if (stickers.remove(sticker)) {
            if (currentSticker == sticker) {
                currentSticker = null;
            }
            if (listener != null) {
                listener.onStickerDeleted(sticker);
            }
            invalidate();
        }
    }
}
