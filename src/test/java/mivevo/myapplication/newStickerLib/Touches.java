/*
 * Builds MotionEvents from a flat list of coordinates. Each (x, y) pair becomes one pointer whose
 * id equals its index, so pointer index 1 in a POINTER_DOWN or POINTER_UP action means the second
 * pair. The caller gives the event time and the full action code.
 */
package mivevo.myapplication.newStickerLib;

import android.view.MotionEvent;

/** Touch events with one pointer per (x, y) pair, as the gesture tests send them. */
final class Touches {

    private Touches() {
    }

    static MotionEvent event(long time, int action, float... xy) {
        // An odd trailing value is ignored, because the count is rounded down to whole pairs.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0, no meta or button state, precision 1 and zero device, edge flags, source
        // and flags.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
