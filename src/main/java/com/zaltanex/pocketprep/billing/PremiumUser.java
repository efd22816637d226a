/*
 * Marks the current Parse user as premium and saves in the background, doing nothing when nobody
 * is logged in.
 */
package com.zaltanex.pocketprep.billing;

import com.parse.ParseUser;

public class PremiumUser {

    public static void grantPremium() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            currentUser.put("premiumUser", true);
            currentUser.saveInBackground();
        }
    }
}
