package com.zaltanex.pocketprep.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.view.UpgradeBannerView;

public class PracticeActivity_ViewBinding<T extends PracticeActivity> implements Unbinder {
  protected T target;

  public PracticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = butterknife.a.b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.upgradeBannerView = butterknife.a.b_2.a(source, R.id.upgradeBannerView, "field 'upgradeBannerView'", UpgradeBannerView.class);
    target.tabLayout = butterknife.a.b_2.a(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = butterknife.a.b_2.a(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.upgradeBannerView = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
