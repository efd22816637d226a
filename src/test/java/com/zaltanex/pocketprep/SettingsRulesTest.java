/*
 * Covers rules that live outside any screen: how preferences wrap and copy values, which SKU is
 * bought, which alarms scheduleAll and the frequency methods leave, and how the brand config falls
 * back. The config test swaps in a context whose raw resource is a property list built in the
 * test.
 */
package com.zaltanex.pocketprep;

import android.app.AlarmManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.zaltanex.pocketprep.billing.BillingFactory;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.NotificationScheduler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsRulesTest extends AppTestCase {

    @Test
    public void preferencesKeepTheStudyTimeAndTheExamChoices() {
        // With nothing stored, the study hour is 9.
        assertEquals(9, AppPreferences.getDailyStudyReminderHour());
        AppPreferences.setDailyStudyReminderTime(25, 75); // wraps to 1:15
        assertEquals(1, AppPreferences.getDailyStudyReminderHour());
        // Minutes wrap on their own: 75 becomes 15 with nothing carried into the hour, and 25
        // hours becomes 1.
        assertEquals(15, AppPreferences.getDailyStudyReminderMinute());
        assertEquals("1:15 AM", AppPreferences.getDailyStudyReminderText());

        assertEquals(AppPreferences.ReminderFrequency.Daily, AppPreferences.getReminderFrequency());
        AppPreferences.setReminderFrequency(AppPreferences.ReminderFrequency.Monthly);
        assertEquals(AppPreferences.ReminderFrequency.Monthly, AppPreferences.getReminderFrequency());

        AppPreferences.addExamKnowledgeArea(new KnowledgeArea("Biology"));
        AppPreferences.addExamKnowledgeArea(new KnowledgeArea("Physics"));
        Set<String> names = AppPreferences.getExamKnowledgeAreaNames();
        names.clear(); // a copy
        AppPreferences.removeExamKnowledgeArea(new KnowledgeArea("Biology"));
        // Clearing the returned set changed nothing stored, so removing Biology leaves only
        // Physics.
        assertEquals(1, AppPreferences.getExamKnowledgeAreaNames().size());
        assertTrue(AppPreferences.getExamKnowledgeAreaNames().contains("Physics"));
    }

    @Test
    public void theOfferSkuIsBoughtUnlessTheBrandGivesNoDiscount() throws Exception {
        // By default the product code is the regular premium SKU.
        assertEquals(BillingFactory.getPremiumSku(app()), AppPreferences.getPremiumProductCode());
        AppPreferences.setPremiumProductCode(BillingFactory.getPremiumOfferSku(app()));
        assertEquals("premium_offer", AppPreferences.getPremiumProductCode());

        setBrand("noDiscount", true);
        // Under the noDiscount brand the getter returns "premium" even though the offer SKU is
        // stored.
        assertEquals("premium", AppPreferences.getPremiumProductCode());
    }

    @Test
    public void examDayAndFollowUpAreScheduledOnlyForAnExamAhead() {
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DAY_OF_YEAR, 5);
        // A date five days ahead counts as an exam ahead.
        AppPreferences.setScheduledExamDate(ahead.getTime());
        NotificationScheduler.getInstance().scheduleAll();
        assertEquals(4, alarms().size()); // exam day, follow up, inactivity, promotion

        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_YEAR, -5);
        AppPreferences.setScheduledExamDate(past.getTime());
        NotificationScheduler.getInstance().scheduleAll();
        // scheduleAll replaces the earlier alarms rather than adding to them: 4 before, 1 now that
        // the date is past.
        assertEquals(1, alarms().size()); // the promotion only

        AppPreferences.setPaidContentEnabled(true);
        NotificationScheduler.getInstance().scheduleAll();
        // Once paid content is enabled, not even the promotion is scheduled.
        assertEquals(0, alarms().size());
    }

    @Test
    public void studyRemindersFollowTheFrequency() {
        AppPreferences.setReminderFrequency(AppPreferences.ReminderFrequency.Weekly);
        NotificationScheduler.getInstance().scheduleStudyByFrequency();
        assertEquals(1, alarms().size());
        // Six days are 6 × 86,400,000 = 518,400,000 ms, so a weekly reminder must fall later than
        // that from now.
        long inSixDays = System.currentTimeMillis() + 6 * 86400000L;
        assertTrue(alarms().get(0).getTriggerAtMs() > inSixDays);

        AppPreferences.setReminderFrequency(AppPreferences.ReminderFrequency.Never);
        NotificationScheduler.getInstance().scheduleStudyByFrequency();
        // Never cancels the study reminder and schedules nothing in its place.
        assertEquals(0, alarms().size());

        NotificationScheduler.getInstance().scheduleQotd();
        // Question-of-the-day alerts are off by default, so nothing is scheduled until they are
        // toggled on.
        assertEquals(0, alarms().size());
        AppPreferences.toggleQotdAlerts();
        NotificationScheduler.getInstance().scheduleQotd();
        // The question-of-the-day alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());
    }

    @Test
    public void theBrandConfigIsReadWithItsFallbacks() {
        AppConfig config = AppConfig.getInstance(app());
        // Without a loaded config, free questions fall back to 20, and the cloud folder and the
        // rate-us bonuses are null.
        assertEquals(20, (int) config.getFreeQuestions());
        assertNull(config.getCloudFolder());
        assertNull(config.getRateUsBonuses());

        config.loadConfig(withBrandConfig("<key>kQotDLimit</key><string>many</string>"
                + "<key>kRateUsBonuses</key><integer>7</integer>"
                + "<key>kCloudFolder</key><string>n/a</string>"
                + "<key>kFBLikeUs</key><true/>"
                + "<key>kTwitterFollow</key><false/>"));

        // "many" is not a number, so the QOTD limit falls back to 15.
        assertEquals(15, (int) config.getQotdLimit());
        assertEquals(7, (int) config.getRateUsBonuses());
        // The value "n/a" is read as no cloud folder.
        assertNull(config.getCloudFolder());
        assertTrue(config.isFacebookLikeUs());
        assertFalse(config.isTwitterFollow());
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** A context whose raw brand_config is the given property list entries. */
    private Context withBrandConfig(String entries) {
        final byte[] plist = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + entries + "</dict></plist>").getBytes(StandardCharsets.UTF_8);
        final Resources base = app().getResources();
        // Any raw resource id opens this plist, so the test works whatever id loadConfig asks for.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Each call gets a new stream over the same bytes, so repeated reads start at the
                // beginning.
                return new ByteArrayInputStream(plist);
            }
        };
        // Only the resources are replaced; every other call goes to the app context.
        return new ContextWrapper(app()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
