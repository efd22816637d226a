/*
 * Stand-in for UserVoice (feedback service, not served here): init keeps the config in the Session,
 * launchUserVoice opens the configured site in the browser.
 */
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UserVoice {

    public static void init(Config config, Context context) {
        Session.getInstance().config = config;
    }

    /**
     * Opens the site in a browser, unlike the UserVoice SDK, which shows its own in-app screens.
     */
    public static void launchUserVoice(Context context) {
        Config config = Session.getInstance().getConfig(context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + config.getSite()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
