/*
 * Fires the invocation callback whenever ShakeDetector reports a shake, with start and stop
 * switching detection on and off.
 */
package com.instabug.library.invocation.trigger;

import android.content.Context;

import com.instabug.library.invocation.InvocationCallback;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.ShakeDetector;

public class ShakeTrigger implements Trigger<Void>, ShakeDetector.ShakeListener {
    private InvocationCallback callback;
    private ShakeDetector shakeDetector;

    public ShakeTrigger(Context context, InvocationCallback callback) {
        this.callback = callback;
        shakeDetector = new ShakeDetector(context, this);
    }

    @Override
    public void start() {
        shakeDetector.start();
    }

    @Override
    public void stop() {
        shakeDetector.stop();
    }

    @Override
    public void onShake() {
        InstabugSDKLogger.d(this, "Shake detected, invoking SDK");
        callback.invoke();
    }

    /**
     * Passes the value straight to the detector, with no range check or default of its own.
     */
    public void setSensitivity(int sensitivity) {
        shakeDetector.setSensitivity(sensitivity);
    }
}
