/*
 * Stand-in for UserVoice's Session (feedback service, not served here): holds the Config that
 * UserVoice.init was given.
 */
package com.uservoice.uservoicesdk;

import android.content.Context;

public class Session {

    private static final Session instance = new Session();

    Config config;

    public static Session getInstance() {
        return instance;
    }

    public Config getConfig(Context context) {
        return config;
    }
}
