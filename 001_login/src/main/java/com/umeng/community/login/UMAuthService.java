package com.umeng.community.login;

import android.content.Context;

import com.umeng.comm.core.login.Loginable;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 通过友盟SDK内部第三方登陆
 */
public interface UMAuthService extends Loginable {

    /**
     * 授权认证Oauth
     * 
     * @param context 上下文
     * @param platform 验证平台类型，如qq，新浪等
     * @param listener Oauth回调
     */
    public abstract void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    /**
     * 判断当前的用户授权信息在指定平台是否过期
     * 
     * @param context
     * @param platforms
     * @param listener
     */
    public abstract void checkTokenExpired(Context context, SHARE_MEDIA[] platforms, SocializeListeners.UMDataListener listener);

    /**
     * 初始化，使用SDK之前最先执行
     * 
     * @param context
     * @param listener
     */
    public abstract void initSDK(Context context, SocializeListeners.SocializeClientListener listener);

    /**
     * 获取当前用户信息
     * 
     * @param context
     * @param listener
     */
    public abstract void getUserInfo(Context context, SocializeListeners.FetchUserListener listener);

    /**
     * 获取第三方登录用户资料
     * 
     * @param context
     * @param listener
     */
    public abstract void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

    /**
     * 取得私有配置类
     */
    public abstract SocializeConfig getConfig();

    /**
     * 取得实体数据
     * 
     * @return
     */
    public abstract SocializeEntity getEntity();

    /**
     * 删除授权
     * 
     * @param context
     * @param platform
     * @param listener
     */
    public abstract void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

}
