/*
 * Stand-in for the social SDK's SSO handler. Once the host registers it in SocializeConfig, the
 * OAuth of its platform runs through it: it starts the platform's app for a result under its
 * request code, and authorizeCallBack completes the OAuth from that result (RESULT_OK: the
 * result's extras; anything else: a cancel).
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.PlatformAccounts;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSsoHandler {

    private final SHARE_MEDIA mPlatform;

    private SocializeListeners.UMAuthListener mListener;

    public UMSsoHandler(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    public int getRequestCode() {
        return mPlatform.getReqCode();
    }

    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        mListener = listener;
        activity.startActivityForResult(new Intent("com.umeng.socialize.sso.AUTHORIZE")
                .putExtra("platform", mPlatform.toString()), getRequestCode());
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            PlatformAccounts.AUTHORIZED.add(mPlatform);
            mListener.onComplete(data.getExtras(), mPlatform);
        } else {
            mListener.onCancel(mPlatform);
        }
    }
}
