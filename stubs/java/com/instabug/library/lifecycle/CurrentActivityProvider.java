/*
 * Stand-in for the Instabug SDK's CurrentActivityProvider: the resumed activity, followed through
 * the application's activity lifecycle callbacks.
 */
package com.instabug.library.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class CurrentActivityProvider implements Application.ActivityLifecycleCallbacks {

    private static final CurrentActivityProvider instance = new CurrentActivityProvider();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static CurrentActivityProvider getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
