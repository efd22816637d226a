/*
 * Stand-in for the Instabug SDK's DrawableUtils: tints a drawable with a colour.
 */
package com.instabug.library.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.instabug.library.Instabug;

public class DrawableUtils {

    public static Drawable applyDefaultTint(Drawable drawable) {
        return applyTint(Instabug.getPrimaryColor(), drawable);
    }

    public static Drawable applyTint(int color, Drawable drawable) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
