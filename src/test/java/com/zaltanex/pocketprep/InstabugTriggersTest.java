/*
 * Checks Instabug's invocation triggers against a callback that counts its invoke and
 * stopRecording calls. Setup initializes Instabug and starts LoginActivity so that the view-based
 * triggers have a current activity to add their views to. The shake and two-finger-swipe triggers
 * are fed synthetic sensor and touch events, while the floating button, floating bar and
 * screen-record triggers are found in the activity's views and clicked.
 */
package com.zaltanex.pocketprep;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.instabug.library.Instabug;
import com.instabug.library.invocation.InvocationCallback;
import com.instabug.library.invocation.trigger.FloatingBarTrigger;
import com.instabug.library.invocation.trigger.FloatingButtonTrigger;
import com.instabug.library.invocation.trigger.ScreenRecordTrigger;
import com.instabug.library.invocation.trigger.ShakeTrigger;
import com.instabug.library.invocation.trigger.TwoFingerSwipeTrigger;
import com.zaltanex.pocketprep.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InstabugTriggersTest extends AppTestCase {

    /**
     * Counts start at 0 for each test, since JUnit makes a new instance per test.
     */
    private int invoked;
    private int stopped;
    private final InvocationCallback callback = new InvocationCallback() {
        @Override
        public void invoke() {
            invoked++;
        }

        @Override
        public void stopRecording() {
            stopped++;
        }
    };
    /**
     * The activity the floating views are expected to appear in.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Instabug.init(app());
        activity = start(LoginActivity.class);
    }

    @Test
    public void aShakePastTheThresholdInvokesAndAGentleMoveDoesNot() {
        SensorManager sensors = app().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The trigger can only listen if an accelerometer is registered with the shadow
        // SensorManager.
        shadowOf(sensors).addSensor(accelerometer);
        ShakeTrigger trigger = new ShakeTrigger(app(), callback);
        trigger.setSensitivity(5);
        trigger.start();

        // A reading near rest, with gravity on z and little sideways force, stays under
        // sensitivity 5.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{2, 1, 9.8f}).build());
        assertEquals(0, invoked);
        // A strong push on x crosses the threshold and invokes once.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{14, 3, 9.8f}).build());
        assertEquals(1, invoked);

        trigger.stop();
        // After stop, the listener is gone, so the same strong reading no longer counts.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{14, 3, 9.8f}).build());
        assertEquals(1, invoked);
    }

    @Test
    public void aTwoFingerLeftSwipeInvokesAndAOneFingerOneDoesNot() {
        TwoFingerSwipeTrigger trigger = new TwoFingerSwipeTrigger(app(), callback);
        trigger.start();

        // The same leftward path with one finger does nothing; with two fingers it invokes.
        swipe(trigger, 1);
        assertEquals(0, invoked);
        swipe(trigger, 2);
        assertEquals(1, invoked);
    }

    @Test
    public void theFloatingButtonIsAddedToTheCurrentActivityAndAClickInvokes() {
        FloatingButtonTrigger trigger = new FloatingButtonTrigger(callback);
        trigger.start();

        // The floating button is added to the current activity's decor view, and stop removes it
        // again.
        View button = activity.getWindow().getDecorView().findViewById(com.instabug.library.R.id.instabug_floating_button);
        button.performClick();
        assertEquals(1, invoked);

        trigger.stop();
        assertNull(activity.getWindow().getDecorView().findViewById(com.instabug.library.R.id.instabug_floating_button));
    }

    @Test
    public void theFloatingBarButtonInvokesAndRemovesTheBar() {
        new FloatingBarTrigger(callback).start();

        View button = activity.findViewById(com.instabug.library.R.id.instabug_btn_floating_bar);
        // One click both invokes and takes the bar off the screen.
        button.performClick();

        assertEquals(1, invoked);
        assertNull(activity.findViewById(com.instabug.library.R.id.instabug_btn_floating_bar));
    }

    @Test
    public void theScreenRecordButtonStartsThenStopsAndChangesItsIcon() {
        new ScreenRecordTrigger(callback).start();
        ImageButton button = (ImageButton) activity.findViewById(com.instabug.library.R.id.instabug_btn_floating_bar);
        // The button starts with the record icon. The first click invokes and switches it to stop,
        // keeping the bar; the second click calls stopRecording, restores the record icon and
        // removes the bar.
        assertEquals(com.instabug.library.R.drawable.instabug_ic_record_video, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertEquals(1, invoked);
        assertEquals(com.instabug.library.R.drawable.instabug_ic_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.findViewById(com.instabug.library.R.id.instabug_btn_floating_bar));

        button.performClick();
        assertEquals(1, stopped);
        assertEquals(com.instabug.library.R.drawable.instabug_ic_record_video, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertNull(activity.findViewById(com.instabug.library.R.id.instabug_btn_floating_bar));
    }

    /** A quick swipe to the left with the given number of fingers. */
    private static void swipe(TwoFingerSwipeTrigger trigger, int fingers) {
        // Every event in one gesture shares this downTime.
        long down = android.os.SystemClock.uptimeMillis();
        trigger.onTouch(event(down, down, MotionEvent.ACTION_DOWN, 1, 300));
        if (fingers > 1) {
            // The second finger's down is encoded by shifting pointer index 1 into the action.
            trigger.onTouch(event(down, down + 5, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300));
        }
        // Four moves 10 ms apart step x from 250 down to 100 in steps of 50, a quick 200-pixel
        // swipe to the left.
        for (int step = 1; step <= 4; step++) {
            trigger.onTouch(event(down, down + 5 + step * 10, MotionEvent.ACTION_MOVE, fingers, 300 - step * 50));
        }
        if (fingers > 1) {
            // The second finger lifts at x = 100 before the final up, matching the order of a real
            // gesture.
            trigger.onTouch(event(down, down + 50, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        }
        trigger.onTouch(event(down, down + 55, MotionEvent.ACTION_UP, 1, 100));
    }

    /**
     * Builds an event whose pointers have ids 0 to n-1 and all share x, with y set to 200, 300 and
     * so on.
     */
    private static MotionEvent event(long downTime, long time, int action, int pointers, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = 200 + i * 100;
        }
        // The trailing arguments set meta and button state to 0, both precisions to 1, and device
        // id, edge flags, source and flags to 0.
        return MotionEvent.obtain(downTime, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
