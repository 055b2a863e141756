/*
 * Stand-in for the community host app's login plug-in interface: the host hands the user to it.
 */
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {

    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);
}
