/*
 * Connects PracticeActivity's four view fields to views found by id in the given source view, and
 * clears them again on unbind.
 */
package com.zaltanex.pocketprep.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.view.UpgradeBannerView;
import butterknife.internal.Utils;

public class PracticeActivity_ViewBinding<T extends PracticeActivity> implements Unbinder {
  protected T target;

  public PracticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, naming the
    // field in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.upgradeBannerView = Utils.findRequiredViewAsType(source, R.id.upgradeBannerView, "field 'upgradeBannerView'", UpgradeBannerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.upgradeBannerView = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
