/*
 * Stand-in for the social SDK's resource lookup: ids and strings by name in the context's package.
 */
package com.umeng.socialize.common;

import android.content.Context;

import java.util.Locale;

public final class ResContainer {

    /**
     * Only three types here, fewer than the SDK's ResType offers.
     */
    public enum ResType {
        LAYOUT, ID, DRAWABLE;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public static int getResourceId(Context context, ResType type, String name) {
        return getResourceId(context, type.toString(), name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getResourceId(context, "string", name));
    }
}
