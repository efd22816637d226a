/*
 * Sets a view to GONE when run, holding it weakly so a pending run does not keep the view alive; a
 * collected view is skipped.
 */
package com.zaltanex.pocketprep.ui;

import android.view.View;

import java.lang.ref.WeakReference;

public class HideViewRunnable implements Runnable {

    private WeakReference<View> view;

    public HideViewRunnable(View view) {
        this.view = new WeakReference<>(view);
    }

    public void run() {
        if (view != null) {
            View dismiss = view.get();
            if (dismiss != null) {
                dismiss.setVisibility(View.GONE);
            }
        }
    }
}
