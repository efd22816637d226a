package com.zaltanex.pocketprep.helper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class FacebookIntents {

    public static Intent buildShareIntent(PackageManager packageManager, String appUrl) {
        Intent facebookIntent = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is what selects the plain-URL fallback.
            packageManager.getPackageInfo("com.facebook.katana", 0);
            facebookIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://facewebmodal/f?href=" + appUrl));
        } catch (PackageManager.NameNotFoundException e) {
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        }
        return facebookIntent;
    }
    
}
