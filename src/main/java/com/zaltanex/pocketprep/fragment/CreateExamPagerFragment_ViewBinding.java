/*
 * Binds the wizard's pager, next label, both buttons and page indicator by ID from the inflated
 * root, and sets them to null on unbind.
 */
package com.zaltanex.pocketprep.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.commit451.inkpageindicator.InkPageIndicator;
import com.zaltanex.pocketprep.R;

public class CreateExamPagerFragment_ViewBinding<T extends CreateExamPagerFragment> implements Unbinder {
    protected T target;

    public CreateExamPagerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.nextButtonTextView = Utils.findRequiredViewAsType(source, R.id.nextButtonTextView, "field 'nextButtonTextView'", TextView.class);
        // The buttons are bound as plain views with no type cast, since only click handling and
        // visibility are used.
        target.nextButton = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton'");
        target.prevButton = Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton'");
        target.inkPageIndicator = Utils.findRequiredViewAsType(source, R.id.ink_pager_indicator, "field 'inkPageIndicator'", InkPageIndicator.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pager = null;
        target.nextButtonTextView = null;
        target.nextButton = null;
        target.prevButton = null;
        target.inkPageIndicator = null;

        this.target = null;
    }
}
