/*
 * Stand-in for the social SDK's controller (the older listener API). It answers from the accounts
 * in PlatformAccounts and the host's SocializeConfig; every callback comes at once.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private final SocializeEntity mEntity;

    UMSocialService(SocializeEntity entity) {
        mEntity = entity;
    }

    public SocializeEntity getEntity() {
        return mEntity;
    }

    /**
     * No server request is made here: the stub sets mInitialized and reports status 200 before
     * returning, whereas the SDK initializes the entity over the network and answers later.
     */
    public void initEntity(Context context, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        mEntity.mInitialized = true;
        listener.onComplete(200, mEntity);
    }

    /**
     * Through the platform's SSO handler where the host registered one (context must then be an
     * Activity); else from the platform's account, which the OAuth answers with.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        UMSsoHandler handler = SocializeConfig.getSocializeConfig().getSsoHandler(platform.getReqCode());
        Map<String, String> account = PlatformAccounts.ACCOUNTS.get(platform);
        if (handler != null) {
            handler.authorize((Activity) context, listener);
        } else if (account == null) {
            listener.onError(new SocializeException(PlatformAccounts.NOT_FOUND,
                    "no " + platform + " account"), platform);
        } else {
            PlatformAccounts.AUTHORIZED.add(platform);
            Bundle value = new Bundle();
            for (Map.Entry<String, String> entry : account.entrySet()) {
                value.putString(entry.getKey(), entry.getValue());
            }
            listener.onComplete(value, platform);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, String> account = PlatformAccounts.ACCOUNTS.get(platform);
        if (account == null) {
            listener.onComplete(PlatformAccounts.NOT_FOUND, null);
        } else {
            listener.onComplete(200, new HashMap<String, Object>(account));
        }
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform,
            SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        boolean revoked = PlatformAccounts.AUTHORIZED.remove(platform);
        listener.onComplete(revoked ? 200 : PlatformAccounts.NOT_FOUND, mEntity);
    }

    /** Answers, per platform's name, whether its token is expired: whether it is unauthorized. */
    public void checkTokenExpired(Context context, SHARE_MEDIA[] platforms,
            SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> expired = new HashMap<String, Object>();
        for (SHARE_MEDIA platform : platforms) {
            expired.put(platform.toString(), !PlatformAccounts.AUTHORIZED.contains(platform));
        }
        listener.onComplete(200, expired);
    }

    public void getPlatformKeys(Context context, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(200, SocializeConfig.getSocializeConfig().getPlatformKeys());
    }

    public void getUserInfo(Context context, SocializeListeners.FetchUserListener listener) {
        listener.onStart();
        Map<SHARE_MEDIA, Map<String, String>> accounts =
                new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
        for (SHARE_MEDIA platform : PlatformAccounts.AUTHORIZED) {
            accounts.put(platform, PlatformAccounts.ACCOUNTS.get(platform));
        }
        listener.onComplete(200, accounts);
    }
}
