/*
 * Stand-in for the social SDK's platforms, each with the request code of its SSO handler.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA(5657), QQ(5658), WEIXIN(5659);

    private final int mReqCode;

    SHARE_MEDIA(int reqCode) {
        mReqCode = reqCode;
    }

    public int getReqCode() {
        return mReqCode;
    }

    /**
     * The platform of that name, in any case; null for a name that is no platform.
     */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA platform : values()) {
            if (platform.name().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }
}
