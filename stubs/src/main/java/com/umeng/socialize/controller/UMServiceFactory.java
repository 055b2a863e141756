/*
 * Stand-in for the social SDK's service factory: a controller over a new SOCIAL entity.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SocializeEntity;

public final class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(new SocializeEntity(descriptor, RequestType.SOCIAL));
    }
}
