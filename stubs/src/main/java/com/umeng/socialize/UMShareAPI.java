/*
 * Stand-in for the social SDK's UMShareAPI. It answers from the same accounts and SSO handlers as
 * the older API (PlatformAccounts, SocializeConfig), and its OAuth runs through that API's
 * controller; every callback comes at once.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;

    public static final int ACTION_DELETE = 1;

    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sApi = new UMShareAPI();

    private final UMSocialService mController = UMServiceFactory.getUMSocialService("UMShareAPI");

    /**
     * The context is ignored and one shared instance is returned, whereas the real UMShareAPI.get
     * uses the context to set itself up.
     */
    public static UMShareAPI get(Context context) {
        return sApi;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, final UMAuthListener listener) {
        mController.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                listener.onError(platform, ACTION_AUTHORIZE, e);
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Map<String, String> data = new HashMap<String, String>();
                for (String key : value.keySet()) {
                    data.put(key, String.valueOf(value.get(key)));
                }
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                listener.onCancel(platform, ACTION_AUTHORIZE);
            }
        });
    }

    /**
     * Answers at once from PlatformAccounts, where the real SDK fetches the profile from the
     * platform.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> account = PlatformAccounts.ACCOUNTS.get(platform);
        if (account == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new SocializeException(
                    PlatformAccounts.NOT_FOUND, "no " + platform + " account"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, account);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (PlatformAccounts.AUTHORIZED.remove(platform)) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        } else {
            listener.onError(platform, ACTION_DELETE, new SocializeException(
                    PlatformAccounts.NOT_FOUND, platform + " is not authorized"));
        }
    }
}
