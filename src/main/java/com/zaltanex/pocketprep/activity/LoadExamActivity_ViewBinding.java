/*
 * Attaches a debouncing click listener to LoadExamActivity's root view that calls onRootClicked.
 * The view is kept so unbind can detach the listener. It sets no fields on the activity, and a
 * second unbind throws IllegalStateException.
 */
package com.zaltanex.pocketprep.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;
import butterknife.internal.DebouncingOnClickListener;

public class LoadExamActivity_ViewBinding<T extends LoadExamActivity> implements Unbinder {
  protected T target;

  private View viewRoot;

  public LoadExamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "method 'onRootClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops its reference to the activity.
    viewRoot.setOnClickListener(null);
    viewRoot = null;

    this.target = null;
  }
}
