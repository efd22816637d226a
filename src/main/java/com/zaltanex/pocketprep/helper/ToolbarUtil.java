/*
 * Sets a toolbar subtitle by posting to the toolbar's message queue, so the change is applied on
 * the UI thread whatever thread calls it.
 */
package com.zaltanex.pocketprep.helper;

import android.support.v7.widget.Toolbar;

public class ToolbarUtil {
    public static void setSubtitleOnMain(final Toolbar toolbar, final String subtitle) {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (toolbar != null) {
                    toolbar.setSubtitle(subtitle);
                }
            }
        });
    }
}
