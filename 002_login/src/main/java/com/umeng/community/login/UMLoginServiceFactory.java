/*
 * Creates login services; each call to either overload returns a new LoginServiceImpl.
 */
package com.umeng.community.login;

public abstract class UMLoginServiceFactory {

	public static UMAuthService getLoginService(String description) {
		return new LoginServiceImpl();
	}

	public static UMAuthService getLoginService() {
		return getLoginService("com.umeng.social.share");
	}
}
