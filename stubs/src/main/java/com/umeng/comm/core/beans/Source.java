/*
 * Stand-in for the community host app's login source: the platform a user signed in with.
 */
package com.umeng.comm.core.beans;

public enum Source {
    SINA, QQ, WEIXIN, OTHER
}
