/*
 * True whenever an exam date is stored in preferences, whether that date is past or still ahead.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.data.AppPreferences;

public class StudyDateStatus {

    public static boolean hasStudyDate() {
        return AppPreferences.getScheduledExamDate() != null;
    }

}
