/*
 * Looks up OnboardingActivity's ViewPager by the pager id, stores it in mPager and fails if it is
 * missing or not a ViewPager. unbind clears the field and throws IllegalStateException when called
 * twice.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class OnboardingActivity_ViewBinding<T extends OnboardingActivity> implements Unbinder {
  protected T target;

  public OnboardingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;

    this.target = null;
  }
}
