/*
 * Stand-in for the social SDK's configuration: the SSO handlers that the host registers, by
 * request code, and the platform keys that the host sets.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig sConfig = new SocializeConfig();

    final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

    final Map<String, Object> mPlatformKeys = new HashMap<String, Object>();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }

    public void setPlatformKey(SHARE_MEDIA platform, String key) {
        mPlatformKeys.put(platform.toString(), key);
    }

    public Map<String, Object> getPlatformKeys() {
        return new HashMap<String, Object>(mPlatformKeys);
    }
}
