/*
 * Stand-in for the community host app's login callback: a status and the user that came back.
 */
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {

    void onStart();

    void onComplete(int status, CommUser user);
}
