/*
 * Shows a screen with Sina, QQ and WeChat buttons and runs third-party authorization for the
 * chosen platform. It then fetches that platform's profile and turns it into a CommUser for the
 * static LoginListener. LoginServiceImpl.login sets the static listener and auth service before
 * starting this activity, and the button handlers depend on both. Control runs from onClick to
 * login for OAuth, then to fetchLoginedUserInfo for the profile, then to createNewUser. The error,
 * cancel, back and profile-complete paths each report a status to the listener, and
 * onActivityResult hands results to the SSO handler so SSO authorization can complete.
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;
import java.util.Set;

public final class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Receives every status this screen reports; LoginServiceImpl.login assigns it before the
	 * activity starts, since it is handed over without the Intent.
	 */
	static LoginListener mLoginListener;
	
	/**
	 * Runs the OAuth and profile requests and supplies the SSO config used in onActivityResult;
	 * LoginServiceImpl.login sets it together with mLoginListener.
	 */
	static UMAuthService mAuthService;
	
	/**
	 * Created in initViews and cancelled when the profile fetch starts, so it gives way to that
	 * fetch's own dialog.
	 */
	private ProgressDialog mProgressDialog;
	
	private ImageView mQQImageView;
	
	private ImageView mWechatImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout, ids and drawables are resolved by name at runtime through ResContainer, so a
		// renamed resource fails only when the screen runs, not at compile time.
		setContentView(ResContainer.getResourceId(
				this, ResContainer.ResType.LAYOUT, "umeng_comm_login_dialog"));
		initViews();
	}
	
	private void initViews() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		
		findViewById(ResContainer.getResourceId(
				this, ResContainer.ResType.ID, "login_back_btn")).
				setOnClickListener(this);
		findViewById(ResContainer.getResourceId(
				this, ResContainer.ResType.ID, "sina_platform_btn")).
				setOnClickListener(this);

		mQQImageView = (ImageView) findViewById(ResContainer.getResourceId(
				this, ResContainer.ResType.ID, "qq_platform_btn"));
		mQQImageView.setOnClickListener(this);
		
		// SSO handler request code for QQ
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().
				getSsoHandler(SHARE_MEDIA.QQ.getReqCode());
		// The QQ background is applied only when an SSO handler is registered for QQ, which is the
		// same condition loginToQQWechat checks before proceeding.
		if(ssoHandler != null) {
		    mQQImageView.setBackgroundResource(ResContainer.getResourceId(
                    this, ResContainer.ResType.DRAWABLE, "umeng_comm_qq_bt"));
		}
		
		mWechatImageView = (ImageView) findViewById(ResContainer.getResourceId(
				this, ResContainer.ResType.ID, "weixin_platform_btn"));
		
		ssoHandler = SocializeConfig.getSocializeConfig().
				getSsoHandler(SHARE_MEDIA.WEIXIN.getReqCode());
		
		// WeChat uses the same handler test but sets the image drawable rather than the
		// background.
		if(ssoHandler != null) {
		    mWechatImageView.setImageDrawable(ResFinder.getDrawable("umeng_comm_wechat_bt"));
		}
		mWechatImageView.setOnClickListener(this);
	}
	
	/**
	 * On success, OAuth stores the returned openid in uid and moves on to the profile fetch. An
	 * error reports the SDK error code and a cancel reports 40000, both with an empty CommUser.
	 */
	private void login(final Context context, SHARE_MEDIA platform) {

		mAuthService.doOauthVerify(this,
				platform,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					    if (mLoginListener != null) {
					        mLoginListener.onComplete(e.getErrorCode(), new CommUser());
					    }
					}

					@Override
					public void onComplete(Bundle value,
							SHARE_MEDIA platform) {
					    // The openid is kept because createNewUser uses it as the id for QQ and
					    // WeChat instead of the profile's uid entry.
					    uid = value.getString("openid");
						fetchLoginedUserInfo(context, platform, mLoginListener);
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					    if (mLoginListener != null) {
					        mLoginListener.onComplete(40000, new CommUser());
					    }
					}
				});
	}

	/**
	 * Openid of the last successful authorization; it stays empty until login's onComplete sets
	 * it.
	 */
	String uid= "";
	/**
	 * 通过第三方创建系统用户
	 * 
	 * @param context
	 * @param platform
	 */
	private void fetchLoginedUserInfo(final Context context, final SHARE_MEDIA platform, final LoginListener listener) {
        // A new dialog is made for each fetch; the data listener's onStart shows it and the first
        // step of onComplete closes it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(ResFinder.getString("umeng_socialize_load_userinfo"));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOwnerActivity(this);
		
		// onStart notifies the static mLoginListener while onComplete uses the listener parameter;
		// login passes the same static listener, so both reach one object.
		mAuthService.getPlatformInfo(context,
				platform,
				new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
						if (mLoginListener != null) {
							mLoginListener.onStart();
						}
						mProgressDialog.cancel();
						SocializeUtils.safeShowDialog(progressDialog);
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
					    SocializeUtils.safeCloseDialog(progressDialog);
						// Only status 200 closes the activity; any other status shows a toast with
						// the code and leaves the screen open, yet the listener below is told in
						// both cases.
						if (status == 200) {
							showMapInfo(info);
							finish();
						} else {
							String msg = ResContainer.getString(context,
									"umeng_socialize_fetch_info_failed");
							Toast.makeText(context, msg + " : " + status,
									Toast.LENGTH_SHORT).show();
						}
						
						if(listener != null) {
					        // createNewUser returns an empty CommUser when info is null or empty,
					        // so the listener still gets a user object on failure.
					        listener.onComplete(status, createNewUser(info, platform));
						}
					}
				});
	}

    /**
     * Maps the profile onto a CommUser: name comes from screen_name with nickname as fallback, the
     * icon from profile_image_url and gender from getGender. Example: a WeChat login whose openid
     * was "abc" gets id "abc" and source WEIXIN, whatever the uid entry holds.
     */
    private CommUser createNewUser(Map<String, Object> info, SHARE_MEDIA platform) {
        CommUser currentUser = new CommUser();
        if (info == null || info.size() == 0) {
            return currentUser;
        }
        // id,name,icon,gender,source
        currentUser.id = String.valueOf(info.get("uid"));
        if (platform == SHARE_MEDIA.SINA) {
            currentUser.source = Source.SINA;
        } else if(platform == SHARE_MEDIA.WEIXIN) {
            currentUser.source = Source.WEIXIN;
            currentUser.id = uid;
        } else if(platform == SHARE_MEDIA.QQ) {
            currentUser.source = Source.QQ;
            currentUser.id = uid;
        } else {
            currentUser.source = Source.OTHER;
        }
        Log.d("", "### login source : " + currentUser.source.toString());
        
        currentUser.name = getString(info, "screen_name");
        if (TextUtils.isEmpty(currentUser.name)) {
            currentUser.name = getString(info, "nickname");
        }
        currentUser.iconUrl = getString(info, "profile_image_url");
        currentUser.gender = getGender(info);
        
        return currentUser;
    }

	private void showMapInfo(Map<String, Object> info) {
		Set<Map.Entry<String, Object>> entries = info.entrySet();
		for (Map.Entry<String, Object> entry : entries) {
			// only keys are logged, values may hold access tokens
			Log.d("", "###" + entry.getKey());
		}
	}

	/**
	 * Returns "" for an absent key; a present value is cast to String, so a non-String value
	 * throws ClassCastException and a null value is returned as null.
	 */
	private String getString(Map<String, Object> info, String key) {
		return info.containsKey(key) ? (String) info.get(key) : "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code selects the SSO handler; results whose code has no handler go straight
		// to the superclass.
		UMSsoHandler ssoHandler = mAuthService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * The sex key wins over gender when both exist. Values 1 or 男 map to MALE, 0 or 女 map to
     * FEMALE, and anything else maps to MALE, as does having neither key. Example: {gender=0}
     * gives FEMALE and {sex=2} gives MALE.
     */
    private CommUser.Gender getGender(Map<String, Object> info) {

        if(!info.containsKey("sex") && !info.containsKey("gender")) {
            return CommUser.Gender.MALE;
        }
        
        String gender = null;
        if (info.containsKey("sex")) {
            gender = info.get("sex").toString();
        } else {
            gender = info.get("gender").toString();
        }

        if (gender.equals("1") || "男".equals(gender)) {
            return CommUser.Gender.MALE;
        } else if (gender.equals("0") || "女".equals(gender)) {
            return CommUser.Gender.FEMALE;
        } else {
            return CommUser.Gender.MALE;
        }            
    }
	
	@Override
    public void onClick(View v) {
	    
        // Each branch compares the clicked id with an id resolved by name; Sina goes straight to
        // OAuth, while QQ and WeChat first check for an SSO handler.
        if (v.getId() == ResContainer.getResourceId(
        		this, ResContainer.ResType.ID, "login_back_btn")) {
        	
           	// Sends 40000 with a null user, the same status onBackPressed reports.
           	mLoginListener.onComplete(40000, null);
            finish();
        } else if (v.getId() == ResContainer.getResourceId(
        		this, ResContainer.ResType.ID, "sina_platform_btn")) {
            login(this, SHARE_MEDIA.SINA);
        } else if (v.getId() == ResContainer.getResourceId(
        		this, ResContainer.ResType.ID, "qq_platform_btn")) {
            loginToQQWechat(SHARE_MEDIA.QQ);
        } else if (v.getId() == ResContainer.getResourceId(
        		this, ResContainer.ResType.ID, "weixin_platform_btn")) {
            loginToQQWechat(SHARE_MEDIA.WEIXIN);
        }
    }
	
	/**
	 * 检测基于SSO（授权),而不是Oauth授权平台才登入
	 * 
	 * @param platform
	 */
	private void loginToQQWechat(SHARE_MEDIA platform) {
        // This is the same handler lookup initViews used to style the buttons; without a handler
        // the user sees a not-supported toast and the listener receives nothing.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().
                getSsoHandler(platform.getReqCode());
        if(ssoHandler != null) {
            login(this, platform);
        } else {
            Toast.makeText(this, 
                    ResContainer.getString(this, "umeng_comm_not_support"),
                    Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onBackPressed() {
		// The system back key reports what the back button does.
		if (mLoginListener != null) {
			mLoginListener.onComplete(40000, null);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Clears the statics so the listener and service are not held past this activity, unless a
		// configuration change recreates it. The next login() sets them again.
		if (!isChangingConfigurations()) {
			mLoginListener = null;
			mAuthService = null;
		}
		super.onDestroy();
	}

    
}
