/*
 * Implements UMAuthService as a thin layer over a UMSocialService controller, with most calls
 * forwarded to it directly. login passes this object and the listener to LoginActivity through
 * static fields, then starts that activity. logout looks up the platform of the stored login user
 * and removes its authorization. Construction fetches the controller by a fixed descriptor and
 * sets AesHelper's password, and initSDK resets that password from the context's appkey before
 * initializing the controller's entity. Each logout call rewrites the platform and mSource fields,
 * so they reflect only the latest call.
 */
package com.umeng.community.login;

import android.content.Context;
import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.net.utils.AesHelper;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;
import java.util.Map;

public final class LoginServiceImpl implements UMAuthService {

	/**
	 * UMLoginServiceFactory looks entries up here by descriptor.
	 */
	public static volatile Map<String, SocializeEntity> ENTITYPOOL = new HashMap<String, SocializeEntity>();

	private UMSocialService mController;

	
	public LoginServiceImpl() {
	    // The controller is fetched by this fixed descriptor string.
	    mController = UMServiceFactory.getUMSocialService("com.umeng.social.share");
		AesHelper.setPassword(SocializeConstants.APPKEY);
	}
	
	public LoginServiceImpl(SocializeEntity entity) {
	    mController = UMServiceFactory.getUMSocialService("com.umeng.social.share");
	    AesHelper.setPassword(SocializeConstants.APPKEY);
	}
	
    public void initSDK(Context context, SocializeListeners.SocializeClientListener listener) {
	    
	    // 以appkey作为AES密码
	    AesHelper.setPassword(SocializeUtils.getAppkey(context));
	    mController.initEntity(context, listener);
	    
	}

    @Override
    public void getUserInfo(Context context, SocializeListeners.FetchUserListener listener) {
        mController.getUserInfo(context, listener);
    }

    
    @Override
    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }
	
    SocializeConfig mConfig = SocializeConfig.getSocializeConfig();
    
    /**
     * 获取Platform的key
     * 
     * @param context
     * @param listener
     */
    public void getPlatformKeys(Context context, final SocializeListeners.UMDataListener listener) {
        mController.getPlatformKeys(context, listener);
    }

	@Override
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {

	    mController.doOauthVerify(context, platform, listener);
	}

	@Override
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {

		// Deleting needs an initialized entity; when it is not yet initialized, initEntity runs
		// first and the delete happens in its completion callback, whatever status that callback
		// receives.
		if (mController.getEntity().mInitialized) {
			mController.deleteOauth(context, platform, listener);
		} else {
			mController.initEntity(context, new SocializeListeners.SocializeClientListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(int status, SocializeEntity entity) {
					mController.deleteOauth(context, platform, listener);
				}
			});
		}
	}

	@Override
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		mController.getPlatformInfo(context, platform, listener);
	}

	SHARE_MEDIA platform = SHARE_MEDIA.SINA;
	Source mSource = null;

	@Override
	public void login(Context context, LoginListener listener) {
		
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Both statics are set before startActivity because LoginActivity reads them as soon as
		// the user taps a button.
		LoginActivity.mLoginListener = listener;
		LoginActivity.mAuthService = this;
		context.startActivity(intent);
	}

	@Override
	public void logout(Context context, final LoginListener listener) {
		// Reloads mSource and platform from the stored login user before a path is chosen.
		getAuthedPlatform(context);
		// A source with no matching SHARE_MEDIA value is reported at once as status 200, without
		// any SDK call.
		if (mSource != null && platform == null) {
			if (listener != null) {
				listener.onStart();
				listener.onComplete(200, null);
			}
			return;
		}
		if (platform == null) {
			return;
		}
	    
		// deleteOauth's callbacks are relayed to the listener, always with a null user.
		deleteOauth(context, platform, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {

				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {

				if (listener != null) {
					listener.onComplete(status, null);
				}
			}
		});
	}

	
	private void getAuthedPlatform(Context context) {
		CommUser user = CommonUtils.getLoginUser(context);
		mSource = user.source;
		// The platform is derived from the source's string form through convertToEmun.
		platform = SHARE_MEDIA.convertToEmun(user.source.toString());
	}

    @Override
    public SocializeEntity getEntity() {
        return mController.getEntity();
    }

    @Override
    public void checkTokenExpired(Context context, SHARE_MEDIA[] platforms, SocializeListeners.UMDataListener listener) {
        
        mController.checkTokenExpired(context, platforms, listener);
    }

}
