/*
 * Binds GeneralSettingsActivity. The constructor finds each view by id, assigns it to the
 * activity's field, and puts a debouncing click listener on the feedback button that calls
 * onFeedbackClicked. unbind reverses this by nulling the fields and detaching the listener and the
 * stored button, and it throws if called twice.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.view.UpgradeBannerView;
import butterknife.internal.DebouncingOnClickListener;

public class GeneralSettingsActivity_ViewBinding<T extends GeneralSettingsActivity> implements Unbinder {
  protected T target;

  /**
   * The button is kept so unbind can remove its click listener; the activity has no field for it.
   */
  private View viewFeedbackButton;

  public GeneralSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.upgradeBannerView = Utils.findRequiredViewAsType(source, R.id.upgradeUnlockBanner, "field 'upgradeBannerView'", UpgradeBannerView.class);
    // findRequiredView checks no type here, because the field is a plain View.
    target.scheduledExamDateView = Utils.findRequiredView(source, R.id.scheduledExamDateButton, "field 'scheduledExamDateView'");
    target.scheduledExamDateLabel = Utils.findRequiredViewAsType(source, R.id.scheduledExamDateTextView, "field 'scheduledExamDateLabel'", TextView.class);
    target.accountStatusTextView = Utils.findRequiredViewAsType(source, R.id.accountStatusTextView, "field 'accountStatusTextView'", TextView.class);
    target.restoreOrUpgradeTextView = Utils.findRequiredViewAsType(source, R.id.restoreOrUpgradeTextView, "field 'restoreOrUpgradeTextView'", TextView.class);
    viewFeedbackButton = Utils.findRequiredView(source, R.id.feedbackButton, "method 'onFeedbackClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one is reset, so a quick
    // double tap calls onFeedbackClicked once.
    viewFeedbackButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.upgradeBannerView = null;
    target.scheduledExamDateView = null;
    target.scheduledExamDateLabel = null;
    target.accountStatusTextView = null;
    target.restoreOrUpgradeTextView = null;

    viewFeedbackButton.setOnClickListener(null);
    viewFeedbackButton = null;

    this.target = null;
  }
}
