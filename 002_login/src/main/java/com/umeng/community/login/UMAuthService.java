/*
 * Declares the authorization calls this login service adds to Loginable: key setup, fetching the
 * signed-in user's profile, and per-platform OAuth verification and profile lookup.
 */
package com.umeng.community.login;

import android.content.Context;

import com.umeng.comm.core.login.Loginable;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 
 *包含第三方授权的API。
 */

public interface UMAuthService extends Loginable {
	void initSDK(Context context);
	void getUserInfo(Context context, UMAuthListener listener);
	void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener authListener);
	void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener authListener);
}
