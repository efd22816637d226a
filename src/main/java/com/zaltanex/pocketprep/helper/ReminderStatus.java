/*
 * Reports reminders as active when AppConfig marks the app as always premium, and otherwise
 * follows the paid-content preference.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.data.AppPreferences;

public class ReminderStatus {

    public static boolean isReminderActive() {
        boolean isReminderActive;

        AppConfig appConfig = AppConfig.getInstance(App.getInstance());

        if (appConfig.isAlwaysPremiumApp()) {
            isReminderActive = true;
        } else {
            isReminderActive = AppPreferences.isPaidContentEnabled();
        }

        return isReminderActive;
    }

}
