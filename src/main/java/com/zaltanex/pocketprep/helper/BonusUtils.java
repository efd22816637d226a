/*
 * Works out how many free questions a user has earned and records the social actions that earn
 * more. Each action flag is kept as a "true"/"false" string preference. Each setter saves its
 * flag, and when the flag turns on it recomputes the total and passes it to ContentManager to
 * unlock that many free questions. The amounts come from AppConfig, and the text helpers put those
 * amounts into a shared string resource.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.DatabaseHelper;

public class BonusUtils {
    /**
     * The total starts from the configured free count and adds each earned bonus. With the
     * defaults, a user who liked and followed gets 25 + 10 + 5 = 40. The rating bonus is added
     * only when isRated is true, and isRated already requires a non-null amount, so unboxing it
     * here cannot hit null.
     */
    public static int getTotalBonusQuestions() {
        AppConfig config = AppConfig.getInstance(App.getInstance());

        int questions = config.getFreeQuestions();

        if (BonusUtils.isFacebookLiked()) {
            questions += config.getLikeUsBonuses();
        }
        if (BonusUtils.isFacebookMentioned()) {
            questions += config.getMentionUsBonuses();
        }
        if (BonusUtils.isTwitterFollowed()) {
            questions += config.getFollowUsBonuses();
        }
        if (BonusUtils.isRated()) {
            questions += config.getRateUsBonuses();
        }

        return questions;
    }

    public static boolean isRateBonusEnabled() {
        return AppConfig.getInstance(App.getInstance()).getRateUsBonuses() != null;
    }

    public static boolean isFacebookMentioned() {
        return Boolean.parseBoolean(AppPreferences.getPreference("facebookMentioned", "false"));
    }

    public static boolean isFacebookLiked() {
        return Boolean.parseBoolean(AppPreferences.getPreference("facebookLiked", "false"));
    }

    public static boolean isTwitterFollowed() {
        return Boolean.parseBoolean(AppPreferences.getPreference("twitterFollowed", "false"));
    }

    /**
     * The enabled check comes first, so a stored "rated" flag has no effect once the configuration
     * drops kRateUsBonuses.
     */
    public static boolean isRated() {
        return BonusUtils.isRateBonusEnabled() && Boolean.parseBoolean(AppPreferences.getPreference("rated", "false"));
    }

    /**
     * Unlocking happens only on a change to true. Setting false lowers the flag and the later
     * totals, but no questions are locked again here.
     */
    public static void setFacebookLiked(boolean value, DatabaseHelper databaseHelper) {
        AppPreferences.setPreference("facebookLiked", value ? "true" : "false");
        if (value) {
            ContentManager.unlockFreeQuestions(BonusUtils.getTotalBonusQuestions(), databaseHelper);
        }
    }

    public static void setFacebookMentioned(boolean value, DatabaseHelper databaseHelper) {
        AppPreferences.setPreference("facebookMentioned", value ? "true" : "false");
        if (value) {
            ContentManager.unlockFreeQuestions(BonusUtils.getTotalBonusQuestions(), databaseHelper);
        }
    }

    public static void setTwitterFollowed(boolean value, DatabaseHelper databaseHelper) {
        AppPreferences.setPreference("twitterFollowed", value ? "true" : "false");
        if (value) {
            ContentManager.unlockFreeQuestions(BonusUtils.getTotalBonusQuestions(), databaseHelper);
        }
    }

    public static void setRated(boolean value, DatabaseHelper databaseHelper) {
        AppPreferences.setPreference("rated", value ? "true" : "false");
        if (value) {
            ContentManager.unlockFreeQuestions(BonusUtils.getTotalBonusQuestions(), databaseHelper);
        }
    }

    public static String getRateBonusText() {
        AppConfig config = AppConfig.getInstance(App.getInstance());
        // With the rating bonus disabled, the null amount is passed to String.format, and a %d
        // placeholder would print "null".
        return String.format(App.getInstance().getString(R.string.bonus_questions_available), config.getRateUsBonuses());
    }

    public static String getLikeBonusText() {
        AppConfig config = AppConfig.getInstance(App.getInstance());
        return String.format(App.getInstance().getString(R.string.bonus_questions_available), config.getLikeUsBonuses());
    }

    public static String getMentionBonusText() {
        AppConfig config = AppConfig.getInstance(App.getInstance());
        return String.format(App.getInstance().getString(R.string.bonus_questions_available), config.getMentionUsBonuses());
    }

    public static String getFollowBonusText() {
        AppConfig config = AppConfig.getInstance(App.getInstance());
        return String.format(App.getInstance().getString(R.string.bonus_questions_available), config.getFollowUsBonuses());
    }

}
