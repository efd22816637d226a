/*
 * Stand-in for the Instabug SDK's entry point: init hands it the Application (and starts following
 * the current activity); it answers the Application and the primary colour.
 */
package com.instabug.library;

import android.app.Application;
import android.graphics.Color;

import com.instabug.library.lifecycle.CurrentActivityProvider;

public class Instabug {

    private static Application application;
    private static final int primaryColor = Color.parseColor("#1D82DC");

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(CurrentActivityProvider.getInstance());
    }

    public static Application getApplication() {
        return application;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }
}
