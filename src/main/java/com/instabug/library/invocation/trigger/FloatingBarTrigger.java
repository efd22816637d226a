/*
 * Shows a full-width bar with a screenshot button at the bottom of the current activity's window.
 * Tapping the button removes the bar and fires the invocation callback. start attaches the bar to
 * whatever activity CurrentActivityProvider reports, and stop takes it down through removeBar,
 * which relies on the visible flag.
 */
package com.instabug.library.invocation.trigger;

import android.app.Activity;
import android.content.Context;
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

public class FloatingBarTrigger implements Trigger<Void> {
    private View barView;
    /**
     * Set only after the bar is added to a window, and cleared only once it is removed from a
     * ViewGroup parent, so removeBar does nothing before the first showBar or on a repeated call.
     */
    private boolean visible = false;
    private InvocationCallback callback;

    public FloatingBarTrigger(InvocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        Activity activity = CurrentActivityProvider.getInstance().getCurrentActivity();
        attach(activity);
    }

    @Override
    public void stop() {
        removeBar();
    }

    private void attach(Activity activity) {
        showBar(activity);
    }

    private void showBar(Activity activity) {
        // Removing the earlier bar first keeps at most one bar from this trigger on screen, since
        // barView is overwritten below.
        if (visible) {
            removeBar();
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        barView = inflater.inflate(R.layout.instabug_floating_bar, null);

        ImageButton button = (ImageButton) barView.findViewById(R.id.instabug_btn_floating_bar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is taken down before the callback runs, and only another start brings it
                // back.
                removeBar();
                callback.invoke();
            }
        });

        button.setBackgroundDrawable(DrawableUtils.applyDefaultTint(
                ContextCompat.getDrawable(Instabug.getApplication(), R.drawable.instabug_bg_white_oval)));
        button.setImageResource(R.drawable.instabug_ic_capture_screenshot);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        activity.getWindow().addContentView(barView, params);
        visible = true;
    }

    private void removeBar() {
        if (visible && barView != null && barView.getParent() != null && barView.getParent() instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) barView.getParent();
            contentView.removeView(barView);
            visible = false;
        }
    }
}
