package com.zaltanex.pocketprep.helper;

import android.content.Context;

public class ReviewPrompt {

    /**
     * The content update check is only due when the brand config names a cloud folder.
     */
    public static boolean isDue(Context context) {
        return AppConfig.getInstance(context).getCloudFolder() != null;
    }
}
