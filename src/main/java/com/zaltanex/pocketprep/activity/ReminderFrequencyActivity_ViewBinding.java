/*
 * Assigns ReminderFrequencyActivity's toolbar from the source view by id, throwing if it is
 * missing or not a Toolbar. It clears the field on unbind, and unbinding twice throws
 * IllegalStateException.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;
import butterknife.internal.Utils;

public class ReminderFrequencyActivity_ViewBinding<T extends ReminderFrequencyActivity> implements Unbinder {
  protected T target;

  public ReminderFrequencyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
