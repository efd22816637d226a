/*
 * Each notification test schedules one alarm with the NotificationScheduler singleton, sends that
 * alarm's PendingIntent, and idles so the receiver can post the notification. It then reads the
 * intent that the notification would open, without starting it. The last test checks that a boot
 * broadcast schedules the alarms again.
 */
package com.zaltanex.pocketprep;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.activity.PracticeActivity;
import com.zaltanex.pocketprep.activity.UpgradeActivity;
import com.zaltanex.pocketprep.billing.BillingFactory;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.helper.NotificationScheduler;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the notification's large icon for real
public class NotificationsTest extends AppTestCase {

    @Test
    public void aStudyReminderOpensTheDashboardAndComesAgain() throws Exception {
        // Calendar.getInstance() is the current time, so the reminder is due at once.
        NotificationScheduler.getInstance().scheduleStudyReminder(app(), Calendar.getInstance());

        Intent target = fireLatestAlarmAndOpenNotification("Time to study! Take a practice exam today.");

        assertEquals(DashboardActivity.class.getName(), startedClass(target));
        assertEquals(1, alarms().size()); // the next study reminder, later than now
        assertTrue(alarms().get(0).getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void aQuestionOfTheDayAlertOpensTheQuestion() throws Exception {
        NotificationScheduler.getInstance().scheduleDailyQotd(app(), Calendar.getInstance());

        Intent target = fireLatestAlarmAndOpenNotification("Your question of the day is ready.");

        assertEquals(PracticeActivity.class.getName(), startedClass(target));
        // The mode extra is the serializable PracticeMode enum.
        assertEquals(PracticeActivity.PracticeMode.QOTD, target.getSerializableExtra("mode"));
    }

    @Test
    public void aPromotionOffersTheDiscountedUpgrade() throws Exception {
        NotificationScheduler.getInstance().schedulePromotion(app(), Calendar.getInstance());

        Intent target = fireLatestAlarmAndOpenNotification("Upgrade to premium today at a discount.");

        assertEquals(UpgradeActivity.class.getName(), startedClass(target));
        assertTrue(target.getBooleanExtra("is_discount", false));
        // After the promotion fires, the stored product code is the offer SKU, not the regular
        // premium SKU.
        assertEquals(BillingFactory.getPremiumOfferSku(app()), AppPreferences.getPremiumProductCode());
    }

    @Test
    public void bootCompletedSchedulesTheAlarmsAgain() {
        // Question-of-the-day alerts are off by default, so this toggle turns them on; it
        // schedules nothing by itself.
        AppPreferences.toggleQotdAlerts();
        assertEquals(0, alarms().size());

        // setPackage makes the broadcast explicit to this app, so the app's own boot receiver gets
        // it.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        // The broadcast is only delivered once the main looper is idled.
        idle();

        // inactivity, promotion, study reminder and question of the day
        assertEquals(4, alarms().size());
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // The shadow lists the alarms that are scheduled at the moment of the call.
        return shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private Intent fireLatestAlarmAndOpenNotification(String message) throws Exception {
        // Each caller has scheduled exactly one alarm, so the first one in the list is the alarm
        // under test.
        PendingIntent alarm = alarms().get(0).operation;
        alarm.send();
        idle();
        List<Notification> posted = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification must be posted per fired alarm.
        assertEquals(1, posted.size());
        assertEquals(message, posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.get(0).getLargeIcon()); // the app icon, decoded
        // getSavedIntent reads the intent wrapped by the content PendingIntent without sending it,
        // so no activity is started.
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }
}
