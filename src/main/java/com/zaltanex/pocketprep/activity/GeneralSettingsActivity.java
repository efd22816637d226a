/*
 * Shows the settings screen: the exam date, the account status, an upgrade banner, a feedback
 * entry and an open-source licenses menu. onCreate binds the views, wires their listeners and
 * hides the two account labels, then refreshViews fills the labels from AppPreferences,
 * StudyDateStatus and ReminderStatus. refreshViews runs again after a new exam date is picked. The
 * banner and the upgrade link both lead to openUpgradeActivity, and the date picker saves the
 * chosen date before asking NotificationScheduler to schedule all notifications.
 */
package com.zaltanex.pocketprep.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.util.Colors;
import com.parse.ParseUser;
import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.UserVoice;
import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.helper.DateUtils;
import com.zaltanex.pocketprep.helper.FeedbackHelper;
import com.zaltanex.pocketprep.helper.NotificationScheduler;
import com.zaltanex.pocketprep.helper.ReminderStatus;
import com.zaltanex.pocketprep.helper.StudyDateStatus;
import com.zaltanex.pocketprep.view.UpgradeBannerView;

import java.util.Calendar;

public class GeneralSettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.upgradeUnlockBanner)
    UpgradeBannerView upgradeBannerView;

    @BindView(R.id.scheduledExamDateButton)
    View scheduledExamDateView;

    @BindView(R.id.scheduledExamDateTextView)
    TextView scheduledExamDateLabel;

    @BindView(R.id.accountStatusTextView)
    TextView accountStatusTextView;

    @BindView(R.id.restoreOrUpgradeTextView)
    TextView restoreOrUpgradeTextView;


    /**
     * The binding class attaches this to the feedback button. When the UserVoice session has no
     * config for this context, FeedbackHelper.showFeedback runs first with the database helper and
     * the current Parse user; UserVoice is launched in both cases.
     */
    @OnClick(R.id.feedbackButton)
    void onFeedbackClicked() {
        if (Session.getInstance().getConfig(this) == null) {
            FeedbackHelper.showFeedback(this, App.getInstance().getDatabaseHelper(), ParseUser.getCurrentUser());
        }

        UserVoice.launchUserVoice(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.nav_settings);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The licenses item is the only id the switch handles; any other item returns false, so
        // the toolbar treats it as unhandled.
        toolbar.inflateMenu(R.menu.open_source_licenses);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_open_source_licenses:
                        // Opens the AboutLibraries screen with auto-detected libraries, the two
                        // blue colors for the toolbar and status bar, and every field of R.string
                        // passed to withFields.
                        new LibsBuilder()
                                .withAutoDetect(true)
                                .withActivityTitle("Study Anywhere, Anytime")
                                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                                .withAboutIconShown(true)
                                .withActivityColor(new Colors(ContextCompat.getColor(GeneralSettingsActivity.this, R.color.background_blue), ContextCompat.getColor(GeneralSettingsActivity.this, R.color.background_blue_darker)))
                                .withFields(R.string.class.getFields())
                                .start(GeneralSettingsActivity.this);
                        return true;
                }
                return false;
            }
        });

        // The banner forwards its clicks to the listener set here, which opens the upgrade screen.
        upgradeBannerView.bindClickListener();
        upgradeBannerView.setListener(new UpgradeBannerView.BannerClickListener() {
            @Override
            public void onBannerClicked() {
                openUpgradeActivity();
            }
        });

        scheduledExamDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, or on the stored exam date when one exists, by
                // adding the day count to the day of month: today being the 10th with the exam 5
                // days away gives day 15.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                if (StudyDateStatus.hasStudyDate()) {
                    day = (int) (day + DateUtils.getDaysUntil(AppPreferences.getScheduledExamDate()));
                }

                DatePickerDialog dialog = new DatePickerDialog(GeneralSettingsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        AppPreferences.setScheduledExamDate(year, monthOfYear, dayOfMonth);
                        // The refresh comes first so the label shows the new date, and scheduleAll
                        // runs only after the date is stored.
                        refreshViews();
                        NotificationScheduler.getInstance().scheduleAll();
                    }
                }, year, month, day);

                dialog.show();
            }
        });

        // Both labels stay hidden until refreshViews sets their state; INVISIBLE keeps their space
        // in the layout.
        accountStatusTextView.setVisibility(View.INVISIBLE);
        restoreOrUpgradeTextView.setVisibility(View.INVISIBLE);
        refreshViews();
    }

    /**
     * Each view is null-checked, so a call before binding or after unbinding skips it. When
     * ReminderStatus.isReminderActive is true, the screen shows Premium Account, drops and hides
     * the upgrade link, and hides the banner. Otherwise it shows Limited Free Account with a
     * visible upgrade link and banner.
     */
    public void refreshViews() {
        if (scheduledExamDateLabel != null) {
            // Without a stored study date, the label shows the tap_to_set string instead of a
            // date.
            String scheduledExamDateText = StudyDateStatus.hasStudyDate() ? AppPreferences.getScheduledExamDateText() : getString(R.string.tap_to_set);
            scheduledExamDateLabel.setText(scheduledExamDateText);
        }

        if (accountStatusTextView != null) {
            accountStatusTextView.setVisibility(View.VISIBLE);

            if (ReminderStatus.isReminderActive()) {
                accountStatusTextView.setText("Premium Account");
                restoreOrUpgradeTextView.setOnClickListener(null);
                restoreOrUpgradeTextView.setVisibility(View.GONE);
            } else {
                accountStatusTextView.setText("Limited Free Account");
                restoreOrUpgradeTextView.setVisibility(View.VISIBLE);
                restoreOrUpgradeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUpgradeActivity();
                    }
                });
            }
        }

        if (upgradeBannerView != null) {
            upgradeBannerView.setVisibility(ReminderStatus.isReminderActive() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Both flags passed to UpgradeActivity.createIntent are false here; LoadExamActivity passes
     * true as the second flag.
     */
    private void openUpgradeActivity() {
        Intent intent = UpgradeActivity.createIntent(GeneralSettingsActivity.this, false, false);
        startActivity(intent);
    }
}
