package com.zaltanex.pocketprep.billing;

import com.parse.dn;

public class PremiumUser {

    public static void grantPremium() {
        dn currentUser = dn.T();
        if (currentUser != null) {
            currentUser.a("premiumUser", true);
            currentUser.x();
        }
    }
}
