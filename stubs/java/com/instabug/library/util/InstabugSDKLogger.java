/*
 * Stand-in for the Instabug SDK's logger: debug messages go to logcat, tagged with the caller's class.
 */
package com.instabug.library.util;

import android.util.Log;

public class InstabugSDKLogger {
    public static void d(Object caller, String message) {
        Log.d(caller.getClass().getSimpleName(), message);
    }
}
