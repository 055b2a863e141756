/*
 * Stand-in for the community host app's resource finder: it looks resources up by name in the
 * context that the host gives it at start.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResFinder {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getString(String name) {
        return sContext.getString(getId("string", name));
    }

    public static Drawable getDrawable(String name) {
        return sContext.getDrawable(getId("drawable", name));
    }

    private static int getId(String type, String name) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
