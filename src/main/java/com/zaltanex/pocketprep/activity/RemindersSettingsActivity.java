/*
 * Reminder settings screen: the daily study reminder time, its frequency, and the
 * question-of-the-day alert switch. Each control writes straight to AppPreferences. For the study
 * settings it then asks NotificationScheduler to reschedule, and in every case it redraws its text
 * from preferences. The frequency is chosen in ReminderFrequencyActivity and comes back through
 * onActivityResult with request code 1.
 */
package com.zaltanex.pocketprep.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.helper.NotificationScheduler;
import com.zaltanex.pocketprep.helper.ReminderStatus;
import com.zaltanex.pocketprep.view.UpgradeBannerView;

public class RemindersSettingsActivity extends BaseActivity {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    @BindView(R.id.studyNotificationTimeButton)
    View studyNotificationTimeButton;
    
    @BindView(R.id.studyNotificationTimeTextView)
    TextView studyNotificationTimeTextView;
    
    @BindView(R.id.studyReminderFrequencyButton)
    View studyReminderFrequencyButton;
    
    @BindView(R.id.studyReminderFrequencyTextView)
    TextView studyReminderFrequencyTextView;
    
    @BindView(R.id.QOTDReminderButton)
    View qotdReminderButton;
    
    @BindView(R.id.QOTDReminderSwitch)
    SwitchCompat qotdReminderSwitch;
    
    @BindView(R.id.upgradeView)
    UpgradeBannerView upgradeBannerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_settings);
        
        ButterKnife.bind(this);
        
        toolbar.setTitle(R.string.nav_reminders);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // The click listener is attached even when the banner is hidden just below.
        upgradeBannerView.bindClickListener();
        
        upgradeBannerView.setListener(new UpgradeBannerView.BannerClickListener() {
            @Override
            public void onBannerClicked() {
                Intent intent = UpgradeActivity.createIntent(RemindersSettingsActivity.this, false, false);
                startActivity(intent);
            }
        });
        
        if(ReminderStatus.isReminderActive()) {
            upgradeBannerView.setVisibility(View.GONE);
        }
        
        studyNotificationTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The picker opens on the saved time, and the false argument puts it in 12-hour
                // mode.
                int hour = AppPreferences.getDailyStudyReminderHour();
                int minute = AppPreferences.getDailyStudyReminderMinute();
                
                TimePickerDialog picker = new TimePickerDialog(RemindersSettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The callback's minute parameter shadows the outer one, so the picked
                        // value is what gets saved. The steps run save, reschedule, redraw, so the
                        // text is refreshed only after the new time is stored.
                        AppPreferences.setDailyStudyReminderTime(hourOfDay, minute);
                        NotificationScheduler.getInstance().scheduleStudyByFrequency();
                        refreshReminderViews();
                    }
                }, hour, minute, false);
                
                picker.show();
            }
        });
        
        studyReminderFrequencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ReminderFrequencyActivity.newIntent(RemindersSettingsActivity.this,
                        AppPreferences.getReminderFrequency());
                // Request code 1 is the one onActivityResult handles. The current frequency is
                // passed so the list starts from it.
                startActivityForResult(intent, 1);
            }
        });
        
        // Shared by the row and the switch. Tapping the switch flips it by itself before this
        // runs; refreshReminderViews then sets its checked state from the toggled preference, so
        // the switch ends up matching the stored value.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.toggleQotdAlerts();
                refreshReminderViews();
            }
        };
        
        qotdReminderButton.setOnClickListener(onClickListener);
        qotdReminderSwitch.setOnClickListener(onClickListener);
        
        
        if(ReminderStatus.isReminderActive() && upgradeBannerView != null && upgradeBannerView.getVisibility() != View.GONE) {
            upgradeBannerView.setVisibility(View.GONE);
        }
        
        // Both texts are filled from preferences on creation, so the screen shows the stored
        // values before any interaction.
        refreshStudyFrequencyText();
        refreshReminderViews();
    }
    
    private void refreshStudyFrequencyText() {
        // Shows the constant's declared identifier from name(), not a string resource.
        studyReminderFrequencyTextView.setText(AppPreferences.getReminderFrequency().name());
        studyReminderFrequencyTextView.setVisibility(View.VISIBLE);
    }
    
    /**
     * The null checks let this run without failing if the bound views are not set. Each call
     * rereads the time text and the QOTD flag from preferences.
     */
    public void refreshReminderViews() {
        
        if(studyNotificationTimeTextView != null) {
            studyNotificationTimeTextView.setText(AppPreferences.getDailyStudyReminderText());
        }
        
        if(qotdReminderSwitch != null) {
            qotdReminderSwitch.setChecked(AppPreferences.isQotdAlertsEnabled());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request code 1 with RESULT_OK is acted on; a cancelled picker leaves the stored
        // frequency and the schedule untouched. The extra is read with the same
        // "reminder_frequency" key that ReminderFrequencyActivity writes.
        switch(requestCode) {
            case 1: {
                //from reminder frequency activity
                
                if(resultCode == RESULT_OK) {
                    AppPreferences.setReminderFrequency((AppPreferences.ReminderFrequency) data.getSerializableExtra("reminder_frequency"));
                    NotificationScheduler.getInstance().scheduleStudyByFrequency();
                    refreshStudyFrequencyText();
                }
            }
            break;
            default:
                //nothing
                break;
        }
    }
}
