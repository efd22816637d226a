/*
 * Binds ExamActivity's toolbar and pager fields by view id, and wires the previous and next
 * buttons to the activity's page-stepping handlers through debouncing click listeners. unbind
 * nulls both fields, detaches both listeners and then nulls target, so a second call throws.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class ExamActivity_ViewBinding<T extends ExamActivity> implements Unbinder {
  protected T target;

  private View viewPreviousButton;
  private View viewNextButton;

  public ExamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The buttons have no field in the activity, so they are kept here only for unbind to detach.
    viewPreviousButton = Utils.findRequiredView(source, R.id.previousButton, "method 'onPreviousClicked'");
    viewPreviousButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    viewNextButton = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextClicked'");
    viewNextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.viewPager = null;

    viewPreviousButton.setOnClickListener(null);
    viewPreviousButton = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;

    this.target = null;
  }
}
