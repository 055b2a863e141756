/*
 * Stand-in for the social SDK's utilities: the app's UMENG_APPKEY meta-data, and dialogs shown
 * and closed safely.
 */
package com.umeng.socialize.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class SocializeUtils {

    public static String getAppkey(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Shows the dialog unless it shows already or its activity is finishing. */
    public static void safeShowDialog(Dialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        if (!dialog.isShowing() && (owner == null || !owner.isFinishing())) {
            dialog.show();
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
