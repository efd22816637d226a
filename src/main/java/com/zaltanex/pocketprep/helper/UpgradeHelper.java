/*
 * Records and reads the date the user ran out of free questions, stored as a preference string,
 * and builds the upgrade message.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpgradeHelper {

    /**
     * The value is written by markFreeQuestionsFinished with Date.toString(), and this pattern
     * parses that layout back. An unparseable string is logged and treated as not finished.
     */
    public static Date getFreeQuestionsFinishedDate() {
        Date freeQuestionsFinishedDate = null;

        if (AppPreferences.getPreference("finishedFreeQuestionsDate", null) != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy");
            try {
                freeQuestionsFinishedDate = simpleDateFormat.parse(AppPreferences.getPreference("finishedFreeQuestionsDate", null));
            } catch (ParseException e) {
                Timber.e(e);
            }
        }

        return freeQuestionsFinishedDate;
    }

    /**
     * True only when a finish date exists and today differs from it in calendar year or day of
     * year. Finishing today returns false until the next day.
     */
    public static Boolean isNewDaySinceFinished() {
        Date freeQuestionsFinishedDate = getFreeQuestionsFinishedDate();
        Boolean isFreeQuestionFinished = false;

        // this condition checks if the free questions were finished and it was a new day since they were finished
        if(freeQuestionsFinishedDate != null) {
            // current date
            Calendar currentDate = Calendar.getInstance();
            // free questions finished date
            Calendar freeQuestionsFinishedDateCal = Calendar.getInstance();
            freeQuestionsFinishedDateCal.setTime(freeQuestionsFinishedDate);

            if (freeQuestionsFinishedDateCal.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR) ||
                    currentDate.get(Calendar.DAY_OF_YEAR) != freeQuestionsFinishedDateCal.get(Calendar.DAY_OF_YEAR) ) {
                isFreeQuestionFinished = true;
            }
        }

        return isFreeQuestionFinished;
    }

    /**
     * Writes the date only once, so later calls keep the first finish time.
     */
    public static void markFreeQuestionsFinished() {
        if (UpgradeHelper.getFreeQuestionsFinishedDate() == null) {
            AppPreferences.setPreference("finishedFreeQuestionsDate", new Date().toString());
        }
    }

    /**
     * Inserts the count into the time_to_upgrade_message string resource with String.format.
     */
    public static String getUpgradeMessage(long freeQuestionCount) {
        return String.format(App.getInstance().getString(R.string.time_to_upgrade_message), freeQuestionCount);
    }
}
