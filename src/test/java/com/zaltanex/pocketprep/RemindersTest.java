/*
 * Drives RemindersSettingsActivity's study time picker, frequency screen and question-of-the-day
 * switch. Each result is checked in AppPreferences, in the text shown and, for the time, in the
 * scheduled alarms.
 */
package com.zaltanex.pocketprep;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.zaltanex.pocketprep.activity.ReminderFrequencyActivity;
import com.zaltanex.pocketprep.activity.RemindersSettingsActivity;
import com.zaltanex.pocketprep.data.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemindersTest extends AppTestCase {

    @Test
    public void theTimePickerStoresShowsAndSchedulesTheStudyReminder() {
        RemindersSettingsActivity activity = start(RemindersSettingsActivity.class);
        // With nothing stored, the study time is 9:00 AM.
        assertEquals("9:00 AM", text(activity, R.id.studyNotificationTimeTextView));

        click(activity.findViewById(R.id.studyNotificationTimeButton));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 18:30 and the positive button applies it, which also reschedules
        // the reminder.
        dialog.updateTime(18, 30);
        click(dialog.getButton(TimePickerDialog.BUTTON_POSITIVE));

        assertEquals(18, AppPreferences.getDailyStudyReminderHour());
        assertEquals(30, AppPreferences.getDailyStudyReminderMinute());
        assertEquals("6:30 PM", text(activity, R.id.studyNotificationTimeTextView));
        Calendar at = Calendar.getInstance();
        boolean scheduled = false;
        // Other alarms may be scheduled too, so the test only requires that some alarm fires at
        // 18:30 local time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            at.setTimeInMillis(alarm.getTriggerAtMs());
            scheduled |= at.get(Calendar.HOUR_OF_DAY) == 18 && at.get(Calendar.MINUTE) == 30;
        }
        assertTrue(scheduled);
    }

    @Test
    public void theFrequencyScreenReturnsTheChosenFrequencyWhichIsStoredAndShown() {
        RemindersSettingsActivity settings = start(RemindersSettingsActivity.class);
        assertEquals("Daily", text(settings, R.id.studyReminderFrequencyTextView));
        click(settings.findViewById(R.id.studyReminderFrequencyButton));
        // The settings screen starts the frequency screen for a result; this request is started by
        // hand.
        Intent request = nextStartedActivity();

        ReminderFrequencyActivity frequency = start(ReminderFrequencyActivity.class, request);
        // The third row is the Weekly choice, as the asserts below show.
        click(((RecyclerView) frequency.findViewById(R.id.reminderFrequencyRecyclerView)).getChildAt(2));
        assertTrue(frequency.isFinishing());
        // Activities built separately are not linked, so the frequency screen's result code and
        // intent are delivered to the settings screen by hand.
        shadowOf(settings).receiveResult(request, shadowOf(frequency).getResultCode(), shadowOf(frequency).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(frequency).getResultCode());
        assertEquals(AppPreferences.ReminderFrequency.Weekly, AppPreferences.getReminderFrequency());
        assertEquals("Weekly", text(settings, R.id.studyReminderFrequencyTextView));
    }

    @Test
    public void theQuestionOfTheDayAlertsSwitchToggles() {
        RemindersSettingsActivity activity = start(RemindersSettingsActivity.class);
        SwitchCompat alerts = (SwitchCompat) activity.findViewById(R.id.QOTDReminderSwitch);
        // Question-of-the-day alerts start off.
        assertFalse(alerts.isChecked());

        // The row button and the switch itself both toggle the same preference.
        click(activity.findViewById(R.id.QOTDReminderButton));
        assertTrue(AppPreferences.isQotdAlertsEnabled());
        assertTrue(alerts.isChecked());

        click(alerts);
        assertFalse(AppPreferences.isQotdAlertsEnabled());
        assertFalse(alerts.isChecked());
    }
}
