/*
 * Binds RemindersSettingsActivity's eight view fields to views found by id in the source view.
 * unbind sets all of them, and the target, back to null.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.view.UpgradeBannerView;
import butterknife.internal.Utils;

public class RemindersSettingsActivity_ViewBinding<T extends RemindersSettingsActivity> implements Unbinder {
  protected T target;

  public RemindersSettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Plain View fields use findRequiredView, with no type check. The typed fields use
    // findRequiredViewAsType, which also throws if the view is not of the given class. Both throw
    // when the id is absent, naming the field in the message.
    target.studyNotificationTimeButton = Utils.findRequiredView(source, R.id.studyNotificationTimeButton, "field 'studyNotificationTimeButton'");
    target.studyNotificationTimeTextView = Utils.findRequiredViewAsType(source, R.id.studyNotificationTimeTextView, "field 'studyNotificationTimeTextView'", TextView.class);
    target.studyReminderFrequencyButton = Utils.findRequiredView(source, R.id.studyReminderFrequencyButton, "field 'studyReminderFrequencyButton'");
    target.studyReminderFrequencyTextView = Utils.findRequiredViewAsType(source, R.id.studyReminderFrequencyTextView, "field 'studyReminderFrequencyTextView'", TextView.class);
    target.qotdReminderButton = Utils.findRequiredView(source, R.id.QOTDReminderButton, "field 'qotdReminderButton'");
    target.qotdReminderSwitch = Utils.findRequiredViewAsType(source, R.id.QOTDReminderSwitch, "field 'qotdReminderSwitch'", SwitchCompat.class);
    // The field upgradeBannerView is bound from the layout id upgradeView, so renaming either side
    // must keep this pairing.
    target.upgradeBannerView = Utils.findRequiredViewAsType(source, R.id.upgradeView, "field 'upgradeBannerView'", UpgradeBannerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.studyNotificationTimeButton = null;
    target.studyNotificationTimeTextView = null;
    target.studyReminderFrequencyButton = null;
    target.studyReminderFrequencyTextView = null;
    target.qotdReminderButton = null;
    target.qotdReminderSwitch = null;
    target.upgradeBannerView = null;

    this.target = null;
  }
}
