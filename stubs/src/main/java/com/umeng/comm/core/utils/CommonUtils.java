/*
 * Stand-in for the community host app's utilities: it keeps the login user that the host saves
 * after a login, for the plug-ins' logout.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;

public final class CommonUtils {

    private static CommUser sLoginUser = new CommUser();

    public static void saveLoginUser(Context context, CommUser user) {
        sLoginUser = user;
    }

    public static CommUser getLoginUser(Context context) {
        return sLoginUser;
    }
}
