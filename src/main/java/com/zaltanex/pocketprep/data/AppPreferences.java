/*
 * Static access to the app's private SharedPreferences file, which init must set from a Context
 * before any other call. Values are stored as strings: booleans as "true"/"false", numbers in
 * decimal, dates as yyyy-MM-dd, and the reminder frequency as an enum ordinal. The exam
 * knowledge-area names are the one exception and use a string set. Getters parse the strings back
 * and fall back to defaults when a key is absent. Writes use apply, so they reach disk
 * asynchronously but are visible to later reads at once.
 */
package com.zaltanex.pocketprep.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.billing.BillingFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import timber.log.Timber;

public class AppPreferences {

    public enum ReminderFrequency {
        Never,
        Daily,
        Weekly,
        Monthly
    }

    /**
     * Null until init runs; each accessor goes through getPreferences and throws a
     * NullPointerException before then.
     */
    private static SharedPreferences preferences;
    /**
     * Pinned to Locale.US so stored dates parse the same under any device locale. Only the day is
     * kept, so the time of day is dropped.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * These two formats use the device locale and only produce display text.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    private static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    public static void init(Context context) {
        preferences = context.getSharedPreferences("pocketpreppref", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * A null value removes the key, so getters then return their defaults.
     */
    public static void setPreference(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();

        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }

        editor.apply();
    }

    public static String getPreference(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static Date getScheduledExamDate() {
        Date date = null;
        String txt = getPreference("scheduledExamDate", null);
        if (txt != null) {
            try {
                // A stored value that fails to parse is logged and treated as no date.
                date = isoDateFormat.parse(txt);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return date;
    }
    public static void setScheduledExamDate(int year, int monthOfYear, int dayOfMonth) {
        // GregorianCalendar months are zero-based, so January is 0; the date is taken at local
        // midnight.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        setScheduledExamDate(new Date(calendar.getTimeInMillis()));
    }
    public static void setScheduledExamDate(Date date) {
        // A null date is ignored rather than clearing the stored value.
        if (date != null) {
            setPreference("scheduledExamDate", isoDateFormat.format(date));
        }
    }

    public static void setPaidContentEnabled(boolean enabled) {
        setPreference("paidContentEnabled", enabled ? "true" : "false");
    }
    public static boolean isPaidContentEnabled() {
        return Boolean.parseBoolean(getPreference("paidContentEnabled", "false"));
    }

    public static String getPremiumProductCode() {
        // When AppConfig reports no discount, the stored code is ignored and the SKU from
        // BillingFactory is returned. Otherwise that SKU is only the default for an unset
        // preference.
        return AppConfig.getInstance(App.getInstance()).isNoDiscount() ?
                BillingFactory.getPremiumSku(App.getInstance()) :
                getPreference("premiumProductCode",
                        BillingFactory.getPremiumSku(App.getInstance()));
    }
    public static void setPremiumProductCode(String productCode) {
        setPreference("premiumProductCode", productCode);
    }

    public static boolean hasFirstLaunchDate() {
        return getFirstLaunchDate() != null;
    }
    public static Date getFirstLaunchDate() {
        Date date = null;
        String txt = getPreference("firstLaunchDate", null);
        if (txt != null) {
            try {
                date = isoDateFormat.parse(txt);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return date;
    }
    public static void setFirstLaunchDate(Date date) {
        if (date != null) {
            setPreference("firstLaunchDate", isoDateFormat.format(date));
        }
    }

    public static ReminderFrequency getReminderFrequency() {
        // Stored as the enum ordinal, so the default 1 maps to Daily, and reordering the enum
        // changes what stored values mean. Non-numeric or out-of-range text throws.
        int ord = Integer.parseInt(getPreference("reminderFrequncy", "1"));
        return ReminderFrequency.values()[ord];
    }

    public static void setReminderFrequency(ReminderFrequency value) {
        setPreference("reminderFrequncy", Integer.toString(value.ordinal()));
    }

    public static boolean isQotdAlertsEnabled() {
        return Boolean.parseBoolean(getPreference("qotdAlertsEnabled", "false"));
    }
    public static void toggleQotdAlerts() {
        // Reads and then writes, so each call flips the stored flag; with nothing stored, the
        // first call turns alerts on.
        boolean newValue = !isQotdAlertsEnabled();
        setPreference("qotdAlertsEnabled", newValue ? "true" : "false");
    }
    public static Date getLastUpdatedContentCheckDate() {
        Date date = null;
        String txt = getPreference("lastUpdatedContentCheckDate", null);
        if (txt != null) {
            try {
                date = isoDateFormat.parse(txt);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return date;
    }
    public static void setLastUpdatedContentCheckDate(Date date) {
        if (date != null) {
            // Only the day is kept, so a second check on the same day stores the same value.
            setPreference("lastUpdatedContentCheckDate", isoDateFormat.format(date));
        }
    }
    public static void setDailyStudyReminderTime(int hours, int minutes) {
        // Stored as milliseconds since midnight, with hours wrapped by % 24 and minutes by % 60.
        // Example: 9:30 gives 9 × 3,600,000 + 30 × 60,000 = 34,200,000.
        long timeMillis = ((hours % 24) * 60 * 60000L) + ((minutes % 60) * 60000);
        setPreference("dailyStudyReminderTime", String.format("%d", timeMillis));
    }
    public static long getDailyStudyReminderMillis() {
        // The default 32,400,000 ms is 9 × 3,600,000, so the reminder defaults to 9:00.
        return Long.parseLong(getPreference("dailyStudyReminderTime", "32400000"));
    }
    public static int getDailyStudyReminderHour() {
        long millis = getDailyStudyReminderMillis();
        // Integer division by 3,600,000; for example, 34,200,000 gives 9.
        return (int)(millis / (60 * 60000));
    }
    public static int getDailyStudyReminderMinute() {
        long millis = getDailyStudyReminderMillis();
        // The remainder after whole hours, divided by 60,000; for example, 34,200,000 leaves
        // 1,800,000, giving 30.
        return (int)((millis % (60 * 60000)) / 60000);
    }

    public static String getDailyStudyReminderText() {
        long millis = getDailyStudyReminderMillis();
        // The millis are treated as an instant after the epoch and formatted in UTC, so the device
        // time zone does not shift the shown time. For example, 34,200,000 prints as 9:30 in the
        // locale's short style.
        Date date = new Date(millis);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(date);
    }
    public static String getScheduledExamDateText() {
        String day = null;
        Date date = getScheduledExamDate();
        if (date != null) {
            day = dateFormat.format(date);
        }

        return day;
    }

    public static boolean isExamShowQuestionsInteractively() {
        return Boolean.valueOf(getPreferences().getString("examShowQuestionsInteractively",
                "false"));
    }
    public static void setExamShowQuestionsInteractively(boolean value) {
        getPreferences().edit().putString("examShowQuestionsInteractively",
                String.valueOf(value)).apply();
    }

    public static boolean isExamFlaggedQuestionsOnly() {
        return Boolean.valueOf(getPreferences().getString("examFlaggedQuestionsOnly",
                "false"));
    }
    public static void setExamFlaggedQuestionsOnly(boolean value) {
        getPreferences().edit().putString("examFlaggedQuestionsOnly",
                String.valueOf(value)).apply();
    }

    public static int getExamQuestionCount() {
        // Stored as decimal text; text that is not an integer makes Integer.valueOf throw.
        return Integer.valueOf(getPreferences().getString("examQuestionCount",
                "10"));
    }
    public static void setExamQuestionCount(int value) {
        getPreferences().edit().putString("examQuestionCount",
                String.valueOf(value)).apply();
    }
    public static boolean isOnboardingShown() {
        return Boolean.parseBoolean(getPreferences().getString("showOnBoarding", "false"));
    }
    public static void setOnboardingShown(boolean value) {
        getPreferences().edit().putString("showOnBoarding",
                String.valueOf(value)).apply();
    }

    public static void addExamKnowledgeArea(KnowledgeArea knowledgeArea) {
        // Areas are identified here by name only. The set is read as a copy, changed, and written
        // back whole, so each name appears at most once.
        Set<String> knowledgeAreas = getExamKnowledgeAreaNames();
        knowledgeAreas.add(knowledgeArea.getName());
        getPreferences().edit().putStringSet("examKnowledgeAreas",
                knowledgeAreas).apply();
    }

    public static void addExamKnowledgeAreas(List<KnowledgeArea> knowledgeAreas) {
        Set<String> names = getExamKnowledgeAreaNames();
        for (KnowledgeArea knowledgeArea : knowledgeAreas) {
            names.add(knowledgeArea.getName());
        }
        getPreferences().edit().putStringSet("examKnowledgeAreas", names).apply();
    }

    public static void removeExamKnowledgeArea(KnowledgeArea knowledgeArea) {
        Set<String> knowledgeAreas = getExamKnowledgeAreaNames();
        knowledgeAreas.remove(knowledgeArea.getName());
        getPreferences().edit().putStringSet("examKnowledgeAreas",
                knowledgeAreas).apply();
    }
    /**
     * Keeps the order of all and includes only areas whose name is in the saved set, so an empty
     * saved set yields an empty list.
     */
    public static List<KnowledgeArea> filterExamKnowledgeAreas(List<KnowledgeArea> all) {
        ArrayList<KnowledgeArea> filtered = new ArrayList<>();
        Set<String> names = AppPreferences.getExamKnowledgeAreaNames();
        for (KnowledgeArea ka : all) {
            if (names.contains(ka.getName()))
                filtered.add(ka);
        }
        return filtered;
    }

    // Returns a copy, since the set held by SharedPreferences must not be modified
    public static Set<String> getExamKnowledgeAreaNames() {
        return new HashSet<>(getPreferences().getStringSet("examKnowledgeAreas", new HashSet<String>()));
    }
}
