package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.data.AppPreferences;

import java.util.Date;

public class DailyPrompt {
    /**
     * Due on first run, or once more than 24 hours (86,400,000 ms) have passed since the last
     * check.
     */
    public static boolean isContentUpdateCheckDue() {
        Date lastUpdateCheck = AppPreferences.getLastUpdatedContentCheckDate();

        // Never checked before
        if (lastUpdateCheck == null) {
            return true;
        }

        Date today = new Date();
        Date nextAvailableUpdateCheckDate = new Date(lastUpdateCheck.getTime() + 24 * 60 * 60 * 1000);

        // More than a day has passed so check again
        return nextAvailableUpdateCheckDate.before(today);
    }
}
