/*
 * Stand-in for the social SDK's UMShareAPI listener. The int is the action that answers
 * (UMShareAPI.ACTION_*); an error is a SocializeException that carries the SDK's error code.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
