/*
 * Counts whole days remaining until a date, rounding any partial day up.
 */
package com.zaltanex.pocketprep.helper;

import java.util.Date;

public class DateUtils {
    /**
     * Returns 0 for null, for now or for a past date. A date 36 hours ahead gives ceil(1.5) = 2,
     * and one 1 millisecond ahead gives 1.
     */
    public static long getDaysUntil(Date subject) {
        Date today = new Date();

        if (subject == null) {
            return 0;
        }
        
        if (today.before(subject)) {
            // Dividing by a double keeps the fraction so that ceil can round it up. Integer
            // division would drop partial days.
            double days = Math.ceil((subject.getTime() - today.getTime()) / (24 * 60 * 60 * 1000.0));
            return (long) days;
        }
        
        return 0;
    }
}
