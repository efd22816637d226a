/*
 * Decides which app store installed the app. The installer package name reported by the
 * PackageManager is mapped to Google or Amazon. When it is missing or not recognised,
 * detectFallbackStore checks which store apps are present on the device, trying Google first, and
 * returns UNKNOWN if neither is found.
 */
package com.zaltanex.pocketprep.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This class is used to determine which in-app store was used to install the app.
 */
public class StoreDetector {

    public enum Store {
        GOOGLE,
        AMAZON,
        UNKNOWN,

    }

    public static Store detectStore(Context context)
    {
        // Null when no installer was recorded for this package.
        final String storeName = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        Store packageStore = null;

        if(storeName == null) {
            if (!"DEFAULT".equals("DEFAULT")) {
                switch ("DEFAULT") {

                    case "GOOGLE":
                        packageStore = Store.GOOGLE;
                        break;
                    case "AMAZON":
                        packageStore = Store.AMAZON;
                        break;
                }
            }
        } else {
            // The Amazon Appstore and Amazon Shopping package names both map to AMAZON; any other
            // installer leaves packageStore null and falls through to the fallback.
            switch (storeName) {
                case "com.android.vending":
                    packageStore = Store.GOOGLE;
                    break;
                case "com.amazon.venezia":
                case "com.amazon.mShop.android":
                    packageStore = Store.AMAZON;
                    break;
            }
        }

        if(packageStore == null) {
            packageStore = detectFallbackStore(context);
        }

        return packageStore;
    }

    private static Store detectFallbackStore(Context context)
    {
        if(hasPlayStore(context)) {
            return Store.GOOGLE;
        } else if(hasAmazonStore(context)) {
            return Store.AMAZON;
        }

        // Well we tried...
        return Store.UNKNOWN;
    }

    private static boolean hasPlayStore(Context context) {
        return isPackageInstalled("com.android.vending", context.getPackageManager());
    }

    private static boolean hasAmazonStore(Context context) {
        return isPackageInstalled("com.amazon.venezia", context.getPackageManager()) || isPackageInstalled("com.amazon.mShop.android", context.getPackageManager());
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
