/*
 * Singleton that sets and cancels local reminder alarms through AlarmManager, all delivered to
 * NotificationReceiver. Each kind of reminder has its own request code, used both as the
 * PendingIntent request code and as an extra. Scheduling a kind again therefore updates the same
 * PendingIntent, and cancelAlarm can rebuild a matching one to cancel it. scheduleAll recomputes
 * the exam-day, follow-up, inactivity and promotion alarms from preferences.
 * scheduleStudyByFrequency and scheduleQotd each handle one user-configured alarm.
 */
package com.zaltanex.pocketprep.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.Date;

public class NotificationScheduler {

    /** Daily study reminder. */
    public static final int REQUEST_CODE_STUDY_REMINDER = 1000;

    /** Every 24 hours: Show a new question. */
    public static final int REQUEST_CODE_DAILY_QOTD = 1001;

    /** Used to remind after some days of inactivity. */
    public static final int REQUEST_CODE_INACTIVITY_REMINDER = 1002;

    /** One time reminder; only cancelled here. */
    public static final int REQUEST_CODE_UNUSED_REMINDER = 1003;

    /** One time promotion reminder. */
    public static final int REQUEST_CODE_PROMOTION_REMINDER = 1004;

    /**
     * Fires at 08:00 on the scheduled exam date.
     */
    public static final int REQUEST_CODE_EXAM_DAY = 1005;

    /**
     * Fires at 09:00 on the day after the scheduled exam date.
     */
    public static final int REQUEST_CODE_FOLLOW_UP = 1006;

    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static NotificationScheduler instance = new NotificationScheduler();

    private NotificationScheduler() {
    }

    public static NotificationScheduler getInstance() {
        return instance;
    }

    /**
     * Cancels the four date-driven alarms first, so a cleared or moved exam date leaves no stale
     * alarm behind. The study reminder and the question alert are left untouched here.
     */
    public void scheduleAll() {
        NotificationScheduler scheduler = NotificationScheduler.getInstance();
        Context context = App.getInstance();

        scheduler.cancelExamDay(context);
        scheduler.cancelFollowUp(context);
        scheduler.cancelInactivityReminder(context);
        scheduler.cancelPromotion(context);

        Date now = new Date();

        Date scheduledExamDate = AppPreferences.getScheduledExamDate();
        if (scheduledExamDate != null) {

            // Remind on the morning of the exam if the exam date is still ahead.
            if (DateUtils.getDaysUntil(AppPreferences
                    .getScheduledExamDate()) > 0L) {
                // Hour and minute are set to 08:00, while seconds and milliseconds keep the values
                // of the moment this runs.
                Calendar examDay = Calendar.getInstance();
                examDay.setTime(scheduledExamDate);
                examDay.set(Calendar.HOUR_OF_DAY, 8);
                examDay.set(Calendar.MINUTE, 0);
                scheduler.scheduleExamDay(context, examDay);
            }

            // Schedule follow up message for the day after the exam if that time is still
            // ahead.
            Calendar followup = Calendar.getInstance();
            // Example: an exam date on a Monday gives a follow-up at 09:00 Tuesday. It is set only
            // if that moment is later than now, so a follow-up already passed is not set.
            followup.setTime(scheduledExamDate);
            followup.add(Calendar.DAY_OF_YEAR, 1);
            followup.set(Calendar.HOUR_OF_DAY, 9);
            followup.set(Calendar.MINUTE, 0);
            if (followup.getTimeInMillis() > now.getTime()) {
                scheduler.scheduleFollowUp(context, followup);
            }
        }

        // Inactivity reminder - Schedules for 3 days from now if exam date has not yet past
        // or was not set.
        if (scheduledExamDate == null || DateUtils.getDaysUntil(scheduledExamDate) > 0L) {
            // Set three days from the current moment, at the same time of day. Each call of
            // scheduleAll cancels it first and pushes it out again.
            Calendar reminder = Calendar.getInstance();
            reminder.add(Calendar.DAY_OF_YEAR, 3);
            scheduler.scheduleInactivityReminder(context, reminder);
        }

        // When reminders are active, the unused-reminder alarm is cancelled. Otherwise a promotion
        // is scheduled relative to the first launch.
        boolean isReminderActive = ReminderStatus.isReminderActive();
        if (isReminderActive) {
            scheduler.cancelUnusedAlarm(context);
        } else {

            // Fall back to now if no first launch date was stored.
            if (!AppPreferences.hasFirstLaunchDate()) {
                AppPreferences.setFirstLaunchDate(new Date());
            }
            
            Date firstLaunchDate = AppPreferences.getFirstLaunchDate();

            // Promotion falls at 09:00 two days after first launch; e.g. a first launch on a
            // Monday afternoon gives Wednesday 09:00. It is skipped once that moment has passed.
            Calendar promotionCal = Calendar.getInstance();
            promotionCal.setTime(firstLaunchDate);
            promotionCal.add(Calendar.DAY_OF_YEAR, 2);
            promotionCal.set(Calendar.HOUR_OF_DAY, 9);
            promotionCal.set(Calendar.MINUTE, 0);

            // Only notify if this date is in the future
            if (promotionCal.getTimeInMillis() > now.getTime()) {
                scheduler.schedulePromotion(context, promotionCal);
            }
        }
    }

    /**
     * Always cancels the existing study reminder, then sets a new one unless the frequency is
     * Never. Only hour and minute come from preferences; seconds and milliseconds keep the current
     * values. The alarm is a one-shot, so it fires once per call of this method.
     */
    public void scheduleStudyByFrequency() {
        Context context = App.getInstance();
        cancelStudyReminder(context);

        if (AppPreferences.getReminderFrequency() != AppPreferences.ReminderFrequency.Never) {

            Calendar alarmCal = Calendar.getInstance();
            alarmCal.set(Calendar.HOUR_OF_DAY, AppPreferences.getDailyStudyReminderHour());
            alarmCal.set(Calendar.MINUTE, AppPreferences.getDailyStudyReminderMinute());
            switch (AppPreferences.getReminderFrequency()) {
                // Daily uses today at the chosen time, or tomorrow if that time has already
                // passed.
                case Daily:
                    Calendar now = Calendar.getInstance();
                    if (now.getTimeInMillis() > alarmCal.getTimeInMillis()) {
                        alarmCal.add(Calendar.DATE, 1);
                    }
                    break;
                // Weekly and Monthly add one week or one month to today's chosen time, whether or
                // not that time has passed today.
                case Weekly:
                    alarmCal.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case Monthly:
                    alarmCal.add(Calendar.MONTH, 1);
                    break;
            }
            scheduleStudyReminder(context, alarmCal);
        }
    }

    /**
     * Sets the question-of-the-day alarm for 09:00 today, or tomorrow if 09:00 has passed, then
     * repeats it daily. If alerts are disabled, it is only cancelled.
     */
    public void scheduleQotd() {
        Context context = App.getInstance();
        cancelDailyQotd(context);

        if (AppPreferences.isQotdAlertsEnabled()) {
            Calendar qotdCal = Calendar.getInstance();
            qotdCal.set(Calendar.HOUR_OF_DAY, 9);
            qotdCal.set(Calendar.MINUTE, 0);

            Calendar now = Calendar.getInstance();
            if (now.getTimeInMillis() > qotdCal.getTimeInMillis()) {
                qotdCal.add(Calendar.DATE, 1);
            }

            scheduleDailyQotd(context, qotdCal);
        }
    }

    /**
     * Schedules the study reminder at the given time.
     */
    public void scheduleStudyReminder(Context context, Calendar alarmTime) {
        String message = context.getString(R.string.study_notification_message);
        setOneShotAlarm(context, REQUEST_CODE_STUDY_REMINDER, message, alarmTime);
    }

    /**
     * Schedules the daily question alert starting at the given time.
     */
    public void scheduleDailyQotd(Context context, Calendar alarmTime) {
        String message = context.getString(R.string.qotd_notification_message);
        setRepeatingAlarm(context, REQUEST_CODE_DAILY_QOTD, message, alarmTime);
    }

    /**
     * Schedules the inactivity reminder at the given time.
     */
    public void scheduleInactivityReminder(Context context, Calendar alarmTime) {
        String message = context.getString(R.string.inactivity_notification_message);
        scheduleAlarm(context, REQUEST_CODE_INACTIVITY_REMINDER, message, alarmTime);
    }

    /**
     * Schedules the promotion reminder at the given time.
     */
    public void schedulePromotion(Context context, Calendar alarmTime) {
        String message = context.getString(R.string.promotion_notification_message);
        scheduleAlarm(context, REQUEST_CODE_PROMOTION_REMINDER, message, alarmTime);
    }

    public void scheduleExamDay(Context context, Calendar alarmTime) {
        String message = context.getString(R.string.exam_day_notification_message);
        scheduleAlarm(context, REQUEST_CODE_EXAM_DAY, message, alarmTime);
    }

    public void scheduleFollowUp(Context context, Calendar alarmTime) {
        String message = context.getString(R.string.follow_up_notification_message);
        scheduleAlarm(context, REQUEST_CODE_FOLLOW_UP, message, alarmTime);
    }

    public void cancelStudyReminder(Context context) {
        cancelAlarm(context, REQUEST_CODE_STUDY_REMINDER);
    }

    public void cancelDailyQotd(Context context) {
        cancelAlarm(context, REQUEST_CODE_DAILY_QOTD);
    }

    public void cancelInactivityReminder(Context context) {
        cancelAlarm(context, REQUEST_CODE_INACTIVITY_REMINDER);
    }

    public void cancelUnusedAlarm(Context context) {
        cancelAlarm(context, REQUEST_CODE_UNUSED_REMINDER);
    }

    public void cancelPromotion(Context context) {
        cancelAlarm(context, REQUEST_CODE_PROMOTION_REMINDER);
    }

    public void cancelExamDay(Context context) {
        cancelAlarm(context, REQUEST_CODE_EXAM_DAY);
    }

    public void cancelFollowUp(Context context) {
        cancelAlarm(context, REQUEST_CODE_FOLLOW_UP);
    }

    /**
     * RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when the alarm
     * fires.
     */
    private void scheduleAlarm(Context context, int requestCode, String message,
            Calendar alarmTime) {
        PendingIntent pi = buildAlarmIntent(context, requestCode, message);
        
        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pi);
    }

    /**
     * Sets an alarm that is repeated after 24 hours.
     */
    private void setRepeatingAlarm(Context context, int requestCode, String message, Calendar alarmTime) {
        PendingIntent pi = buildAlarmIntent(context, requestCode, message);

        // Schedule repeating
        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // After the first trigger it repeats every AlarmManager.INTERVAL_DAY.
        service.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    private void setOneShotAlarm(Context context, int requestCode, String message, Calendar alarmTime) {
        PendingIntent pi = buildAlarmIntent(context, requestCode, message);

        // Schedule one shot
        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pi);
    }

    private void cancelAlarm(Context context, int requestCode) {
        // The empty message does not matter: PendingIntent matching ignores extras. This matches
        // the alarm set with the same request code and receiver.
        PendingIntent intent = buildAlarmIntent(context, requestCode, "");

        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmService.cancel(intent);
    }

    /**
     * Every alarm carries requestType 0, the title "Reminder", its message and its request code.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code, so
     * the latest message wins.
     */
    private PendingIntent buildAlarmIntent(Context context, int requestCode, String message) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("requestType", 0);
        intent.putExtra("title", "Reminder");
        intent.putExtra("message", message);
        intent.putExtra("requestCode", requestCode);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }

}
