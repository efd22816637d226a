/*
 * Detects a two-finger left swipe and fires the invocation callback. Events arrive through
 * onTouch, which feeds a gesture detector created in start and dropped in stop. The twoFingersDown
 * flag links moves that saw two pointers to the next fling.
 */
package com.instabug.library.invocation.trigger;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.instabug.library.invocation.InvocationCallback;
import com.instabug.library.util.InstabugSDKLogger;

public class TwoFingerSwipeTrigger implements Trigger<MotionEvent> {
    private InvocationCallback callback;
    private TwoFingerSwipeListener listener;
    private GestureDetectorCompat gestureDetector;
    private boolean twoFingersDown = false;
    private Context context;

    public TwoFingerSwipeTrigger(Context context, InvocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void start() {
        listener = new TwoFingerSwipeListener();
        gestureDetector = new GestureDetectorCompat(context, listener);
    }

    /**
     * Must be called only between start and stop, since it uses the detector directly.
     * Single-pointer MOVE events are not forwarded, while other actions always are.
     */
    public void onTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    twoFingersDown = true;
                    break;
                }
                return;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void stop() {
        listener = null;
        gestureDetector = null;
    }

    private boolean isLeftSwipe(MotionEvent first, MotionEvent second) {
        // Left means x fell by at least the vertical change; for example, (500, 300) to (200, 400)
        // moves 300 left against 100 down.
        return first != null && second != null && first.getX() > second.getX() && (first.getX() - second.getX()) >= Math.abs(first.getY() - second.getY());
    }

    class TwoFingerSwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isLeftSwipe(e1, e2) && twoFingersDown) {
                InstabugSDKLogger.d(this, "Two fingers swiped left, invoking SDK");
                callback.invoke();
            }
            // Cleared after every fling so a later one-finger fling cannot reuse an earlier
            // two-finger move.
            twoFingersDown = false;
            return false;
        }
    }
}
