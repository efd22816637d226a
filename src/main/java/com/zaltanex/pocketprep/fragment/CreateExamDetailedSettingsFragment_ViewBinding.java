/*
 * Connects the detailed settings fragment to its layout by looking up each of the six bound views
 * by ID in the inflated root and assigning it to the matching field. unbind later sets those
 * fields to null so the fragment stops holding on to the views.
 */
package com.zaltanex.pocketprep.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class CreateExamDetailedSettingsFragment_ViewBinding<T extends CreateExamDetailedSettingsFragment> implements Unbinder {
    /**
     * This is set in the constructor and cleared by unbind; null means the bindings are gone.
     */
    protected T target;

    public CreateExamDetailedSettingsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing view or a view of the wrong type fails here. The
        // quoted field name is used in that failure message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.showFlaggedQuestionsSwitch = Utils.findRequiredViewAsType(source, R.id.showFlaggedQuestionsSwitch, "field 'showFlaggedQuestionsSwitch'", SwitchCompat.class);
        target.showFlaggedQuestionsTextView = Utils.findRequiredViewAsType(source, R.id.showFlaggedQuestionsTextView, "field 'showFlaggedQuestionsTextView'", TextView.class);
        target.numberOfQuestionsCountTextView = Utils.findRequiredViewAsType(source, R.id.numberOfQuestionsCountTextView, "field 'numberOfQuestionsCountTextView'", TextView.class);
        target.questionCountSlider = Utils.findRequiredViewAsType(source, R.id.questionCountSlider, "field 'questionCountSlider'", SeekBar.class);
        target.questionsAvailableTextView = Utils.findRequiredViewAsType(source, R.id.questionsAvailableTextView, "field 'questionsAvailableTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.showFlaggedQuestionsSwitch = null;
        target.showFlaggedQuestionsTextView = null;
        target.numberOfQuestionsCountTextView = null;
        target.questionCountSlider = null;
        target.questionsAvailableTextView = null;

        this.target = null;
    }
}
