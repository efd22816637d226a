/*
 * Shows a bottom bar whose button toggles screen recording for the current activity. The first tap
 * marks recording and fires the invocation callback; the next tap removes the bar and asks the
 * callback to stop recording. The recording flag picks the button's look: a red-tinted stop icon
 * while recording, or the default-tinted record icon otherwise. The attached flag tracks whether
 * the bar is in a window.
 */
package com.instabug.library.invocation.trigger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.lifecycle.CurrentActivityProvider;
import com.instabug.library.invocation.InvocationCallback;
import com.instabug.library.util.DrawableUtils;

public class ScreenRecordTrigger implements Trigger<Void> {
    private InvocationCallback callback;
    private boolean attached = false;
    private View barView;
    /**
     * Read by both the click handler and updateButtonState, and also cleared from outside by
     * onRecordingStopped.
     */
    private boolean recording = false;
    private ImageButton button;

    public ScreenRecordTrigger(InvocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        Activity activity = CurrentActivityProvider.getInstance().getCurrentActivity();
        attach(activity);
    }

    @SuppressWarnings("unused")
    public void onRecordingStopped(Void event) {
        recording = false;
    }

    @Override
    public void stop() {
        removeBar();
    }

    private void attach(Activity activity) {
        showBar(activity);
    }

    private void showBar(Activity activity) {
        // Removing the old bar first keeps one bar per trigger, since barView and button are
        // replaced below.
        if (attached) {
            removeBar();
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        barView = inflater.inflate(R.layout.instabug_floating_bar, null);

        button = (ImageButton) barView.findViewById(R.id.instabug_btn_floating_bar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    // Stopping takes the bar off screen before the callback is told to stop
                    // recording.
                    removeBar();
                    recording = false;
                    callback.stopRecording();
                } else {
                    recording = true;
                    callback.invoke();
                }
                updateButtonState();
            }
        });
        // Runs before the bar is added, so it first appears with the style for the current flag.
        updateButtonState();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        activity.getWindow().addContentView(barView, params);
        attached = true;
    }

    private void removeBar() {
        if (attached && barView != null && barView.getParent() != null && barView.getParent() instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) barView.getParent();
            contentView.removeView(barView);
            attached = false;
        }
    }

    private void updateButtonState() {
        if (recording) {
            button.setBackgroundDrawable(DrawableUtils.applyTint(Color.RED,
                    ContextCompat.getDrawable(Instabug.getApplication(), R.drawable.instabug_bg_white_oval)));
            button.setImageResource(R.drawable.instabug_ic_stop);
        } else {
            button.setBackgroundDrawable(DrawableUtils.applyDefaultTint(
                    ContextCompat.getDrawable(Instabug.getApplication(), R.drawable.instabug_bg_white_oval)));
            button.setImageResource(R.drawable.instabug_ic_record_video);
        }
    }
}
