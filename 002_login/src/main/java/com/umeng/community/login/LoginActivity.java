/*
 * Runs third-party login on a screen with back, Sina, QQ and WeChat buttons, and hands the result
 * to the static mLoginListener as a status code plus a CommUser. A click leads to login, which
 * calls doOauthVerify on the static mAuthService; QQ and WeChat go first through loginToQQWechat,
 * which requires a registered SSO handler. On success the openid is kept in uid, and
 * fetchLoginedUserInfo shows a progress dialog and requests the platform profile. The profile map
 * is then turned into a CommUser by createNewUser and getGender. mAuthService must be set before a
 * login button is used, and SSO results come back through onActivityResult.
 */
package com.umeng.community.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 登录Activity，自定义登录逻辑
 */
public final class LoginActivity extends Activity implements View.OnClickListener {

    // 登录回调监听，需要拿到该实例回调登录结果
    static LoginListener mLoginListener = null;
    // 用来真正处理登录的类
    static UMAuthService mAuthService = null;


    private ImageView mWechatImageView; // 微信登录按钮

    private ImageView mQQImageView; // QQ登录按钮

    /**
     * Holds the openid from the authorization step; createNewUser uses it as the user id for QQ
     * and WeChat instead of the profile's "uid" entry.
     */
    String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResContainer.getResourceId(this, ResContainer.ResType.LAYOUT, "umeng_comm_login_dialog"));
        initViews();
    }

    private void initViews() {
        View backButton = findViewById(ResContainer.getResourceId(this, ResContainer.ResType.ID, "login_back_btn"));
        backButton.setOnClickListener(this);
        // 新浪微博登录
        View sinaButton = findViewById(ResContainer.getResourceId(this, ResContainer.ResType.ID,
                "sina_platform_btn"));
        sinaButton.setOnClickListener(this);

        // QQ登录
        mQQImageView = (ImageView) findViewById(ResContainer.getResourceId(this, ResContainer.ResType.ID,
                "qq_platform_btn"));
        mQQImageView.setOnClickListener(this);
        // The QQ button gets the platform background only when an SSO handler is registered for
        // QQ's request code; otherwise the layout's look stays and a click shows the not-supported
        // toast.
        UMSsoHandler qqHandler = SocializeConfig.getSocializeConfig().getSsoHandler(SHARE_MEDIA.QQ.getReqCode());
        if (qqHandler != null) {
            mQQImageView.setBackgroundResource(ResContainer.getResourceId(this, ResContainer.ResType.DRAWABLE,
                    "umeng_comm_qq_bt"));
        }

        mWechatImageView = (ImageView) findViewById(ResContainer.getResourceId(this, ResContainer.ResType.ID,
                "weixin_platform_btn"));
        UMSsoHandler wechatHandler = SocializeConfig.getSocializeConfig().getSsoHandler(
                SHARE_MEDIA.WEIXIN.getReqCode());
        if (wechatHandler != null) {
            mWechatImageView.setImageDrawable(ResFinder
                    .getDrawable("umeng_comm_wechat_bt"));
        }
        // The listener is attached whether or not a WeChat handler exists, so loginToQQWechat
        // decides what a click does.
        mWechatImageView.setOnClickListener(this);
    }

    /**
     * 进行授权登录，授权成功的回调在{@link UMAuthListener#onComplete}
     */
    private void login(final Context context, final SHARE_MEDIA platform) {
        // The activity itself goes to the SDK for the authorization UI, while context is passed on
        // to the profile fetch.
        mAuthService.doOauthVerify(this, platform, new UMAuthListener() {

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // The cast expects a SocializeException, whose error code is reported as the
                // status along with an empty CommUser.
                SocializeException e = (SocializeException) t;
                if (mLoginListener != null) {
                    mLoginListener.onComplete(e.getErrorCode(), new CommUser());
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> value) {
                // Sina's id is instead read from the profile's "uid" key later, so this value only
                // matters for QQ and WeChat.
                uid = value.get("openid");
                fetchLoginedUserInfo(context, platform, mLoginListener);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (mLoginListener != null) {
                    // 40000 is the cancel status, the same one the back button and the system back
                    // key report.
                    mLoginListener.onComplete(40000, new CommUser());
                }
            }
        });
    }


    /**
     * 在授权成功之后调用，获取登录用户的个人信息
     */
    private void fetchLoginedUserInfo(final Context context, final SHARE_MEDIA platform, final LoginListener listener) {
        // 获取用户资料过程中弹出进度条
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(ResFinder.getString("umeng_socialize_load_userinfo"));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOwnerActivity(this);
        // 获取用户信息过程可能耗时比较长，因此将回调信息返回调用者
        if (mLoginListener != null) {
            // onStart is sent before the dialog shows, so the caller learns that the slower
            // profile fetch has begun.
            mLoginListener.onStart();
        }
        SocializeUtils.safeShowDialog(progressDialog);
        mAuthService.getPlatformInfo(context, platform, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The data is copied into an Object-valued map so that success and error share the
                // private onComplete below, with 200 marking success.
                onComplete(200, new HashMap<String, Object>(data));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // A null map makes createNewUser return a blank CommUser, so the listener gets the
                // error code with an empty user.
                onComplete(((SocializeException) t).getErrorCode(), null);
            }

            // A cancel here neither closes the progress dialog nor calls the listener.
            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }

            // The dialog is closed first in every case. On 200 the entries are logged and the
            // activity finishes; any other status, for example 5002, shows a toast ending in " :
            // 5002" and leaves the screen open for another try. The listener hears about both
            // outcomes.
            private void onComplete(int status, Map<String, Object> info) {
                // 关闭进度条
                SocializeUtils.safeCloseDialog(progressDialog);
                if (status == 200) {
                    showMapInfo(info);
                    finish();
                } else {
                    String msg = ResContainer.getString(context, "umeng_socialize_fetch_info_failed");
                    Toast.makeText(context, msg + " : " + status, Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onComplete(status, createNewUser(info, platform));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private CommUser createNewUser(Map<String, Object> info, SHARE_MEDIA platform) {
        // A null or empty map returns this default user unchanged.
        CommUser currentUser = new CommUser();
        // 用户信息为空
        if (info == null || info.size() == 0) {
            return currentUser;
        }
        // String.valueOf turns a missing "uid" into the text "null"; QQ and WeChat overwrite this
        // id with uid below.
        currentUser.id = String.valueOf(info.get("uid"));
        if (platform == SHARE_MEDIA.SINA) {
            currentUser.source = Source.SINA;
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            currentUser.source = Source.WEIXIN;
            currentUser.id = uid;
        } else if (platform == SHARE_MEDIA.QQ) {
            currentUser.source = Source.QQ;
            currentUser.id = uid;
        } else {
            currentUser.source = Source.OTHER;
        }

        // The log tag is an empty string.
        Log.d("", "### login source : " + currentUser.source.toString());

        // getString returns "" for a missing key, so the isEmpty check falls back to "nickname"
        // both when "screen_name" is absent and when it is empty.
        currentUser.name = getString(info, "screen_name");
        if (TextUtils.isEmpty(currentUser.name)) {
            currentUser.name = getString(info, "nickname");
        }

        currentUser.iconUrl = getString(info, "profile_image_url");
        currentUser.gender = getGender(info);

        return currentUser;
    }

    /**
     * Debug logging only: each entry is written as "###key=value".
     */
    private void showMapInfo(Map<String, Object> info) {
        Set<Map.Entry<String, Object>> entries = info.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            Log.d("", "###" + entry.getKey() + "=" + entry.getValue());
        }
    }

    private String getString(Map<String, Object> info, String key) {
        // A present key whose value is not a String would fail this cast, and a key mapped to null
        // returns null.
        return info.containsKey(key) ? (String) info.get(key) : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO flows report back through this callback, and the handler registered for the request
        // code consumes the result; other codes only reach super.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private CommUser.Gender getGender(Map<String, Object> info) {
        // With neither key present the gender defaults to MALE.
        if (!info.containsKey("sex") && !info.containsKey("gender")) {
            return CommUser.Gender.MALE;
        }
        String sex = null;
        // "sex" takes precedence when both keys exist.
        if (info.containsKey("sex")) {
            sex = info.get("sex").toString();
        } else {
            sex = info.get("gender").toString();
        }

        // "1" or 男 gives MALE and "0" or 女 gives FEMALE; any other value, e.g. "2", falls back to
        // MALE.
        if (sex.equals("1") || "男".equals(sex)) {
            return CommUser.Gender.MALE;
        } else if (sex.equals("0") || "女".equals(sex)) {
            return CommUser.Gender.FEMALE;
        } else {
            return CommUser.Gender.MALE;
        }
    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved by name on each click, because this code compares against
        // runtime lookups instead of R constants.
        if (v.getId() == ResContainer.getResourceId(this, ResContainer.ResType.ID, "login_back_btn")) {
            // Back reports the cancel status 40000 with a null user and closes the screen.
            mLoginListener.onComplete(40000, null);
            finish();
        } else if (v.getId() == ResContainer.getResourceId(this, ResContainer.ResType.ID, "sina_platform_btn")) {
            // Sina starts authorization directly, without the handler check that QQ and WeChat go
            // through.
            login(this, SHARE_MEDIA.SINA);
        }  else if (v.getId() == ResContainer.getResourceId(this, ResContainer.ResType.ID, "qq_platform_btn")) {
            loginToQQWechat(SHARE_MEDIA.QQ);
        } else if (v.getId() == ResContainer.getResourceId(this, ResContainer.ResType.ID, "weixin_platform_btn")) {
            loginToQQWechat(SHARE_MEDIA.WEIXIN);
        }
    }

    private void loginToQQWechat(final SHARE_MEDIA platform) {

        // Login starts only when an SSO handler is registered for the platform's request code;
        // otherwise a not-supported toast is shown and the listener is not called.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(platform.getReqCode());
        if (ssoHandler != null) {
            login(this, platform);
        } else {
            Toast.makeText(this, ResContainer.getString(this, "umeng_comm_not_support"),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key reports what the back button does.
        if (mLoginListener != null) {
            mLoginListener.onComplete(40000, null);
        }
        // super finishes the activity after the listener has been told.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // These static fields are set from outside before this screen starts. Clearing them here
        // stops the listener and service outliving the activity, so they must be set again for the
        // next login. A configuration change recreates the screen, which keeps them.
        if (!isChangingConfigurations()) {
            mLoginListener = null;
            mAuthService = null;
        }
        super.onDestroy();
    }
}
