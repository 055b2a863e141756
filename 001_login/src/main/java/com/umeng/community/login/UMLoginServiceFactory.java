/*
 * Builds a new LoginServiceImpl for each call, passing a pooled SocializeEntity when ENTITYPOOL
 * holds the descriptor and a new SOCIAL entity otherwise. The no-argument form uses the default
 * share descriptor.
 */
package com.umeng.community.login;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * 工厂类
 */
public abstract class UMLoginServiceFactory {
    
    public static UMAuthService getLoginService(String descriptor) {
        
        SocializeEntity entity = null;
        if (LoginServiceImpl.ENTITYPOOL.containsKey(descriptor)) {
            entity = LoginServiceImpl.ENTITYPOOL.get(descriptor);
            return new LoginServiceImpl(entity);
        }
        
        entity = new SocializeEntity(descriptor, RequestType.SOCIAL);
        return new LoginServiceImpl(entity);
    }

    public static UMAuthService getLoginService() {
        return getLoginService("com.umeng.social.share");
    }

}
