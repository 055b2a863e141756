/*
 * Implements third-party sign-in on top of UMShareAPI. Login passes the listener and this service
 * to LoginActivity through static fields, then starts that activity. Fetching user info and
 * logging out first turn the current user's source into the shared platform and mSource fields,
 * then call the SDK for that platform. Methods that reach UMShareAPI cast the context to Activity,
 * so callers must pass one.
 */
package com.umeng.community.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.net.utils.AesHelper;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

/**
 * 第三方授权登录服务
 *
 */
public final class LoginServiceImpl implements UMAuthService {

    public LoginServiceImpl() {
        // 设置AES密钥
        AesHelper.setPassword(SocializeConstants.APPKEY);
    }

    @Override
    public void initSDK(Context context) {
        // 使用应用的Appkey设置密钥
        AesHelper.setPassword(SocializeUtils.getAppkey(context));
    }

    @Override
    public void getUserInfo(Context context, UMAuthListener listener) {
        // Refreshes platform from the logged-in user before the lookup. If the user has no source,
        // the previous value is reused, which is initially SINA.
        getAuthedPlatform(context);
        getPlatformInfo(context, platform, listener);
    }

    @Override
    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener authListener) {
        UMShareAPI api = UMShareAPI.get(context);
        api.doOauthVerify((Activity) context, platform, authListener);
    }

    @Override
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener authListener) {
        UMShareAPI api = UMShareAPI.get(context);
        api.getPlatformInfo((Activity) context, platform, authListener);
    }

    SHARE_MEDIA platform = SHARE_MEDIA.SINA;
    Source mSource = null;

    /**
     * 进行第三方登录授权
     * @param context 当前上下文
     * @param loginlistener 登录监听器
     */
    @Override
    public void login(Context context, LoginListener loginlistener) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The static fields must be set before startActivity so the activity finds the listener
        // and service when it runs. The new-task flag lets a non-Activity context start it.
        LoginActivity.mLoginListener = loginlistener;
        LoginActivity.mAuthService = this;
        context.startActivity(intent);
    }

    @Override
    public void logout(final Context context, final LoginListener listener) {
        getAuthedPlatform(context);
        if (mSource != null && platform == null) {
            // 来源无法对应到第三方平台，直接回调登出成功
            listener.onStart();
            listener.onComplete(200, null);
            return;
        }

        // Reached only when mSource is null and an earlier resolve left platform null; the
        // listener gets no callback.
        if (platform == null) {
            return;
        }

        UMShareAPI api = UMShareAPI.get(context);
        api.deleteOauth((Activity) context, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A successful revoke reports code 200, the same as the no-platform case above; an
                // error reports 0.
                if(listener != null) {
                    listener.onComplete(200, null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if(listener != null) {
                    listener.onComplete(0, null);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    private void getAuthedPlatform(Context context) {
        CommUser user = CommonUtils.getLoginUser(context);
        this.mSource = user.source;
        if (user.source != null) {
            // The source's string form is converted to a platform. A null result is treated by
            // logout as a source with no matching platform.
            platform = SHARE_MEDIA.convertToEmun(user.source.toString());
        }
    }
}
