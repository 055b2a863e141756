/*
 * Lazily creates one shared UMShareServiceImpl on first request and hands it out as a Shareable to
 * every caller.
 */
package com.umeng.community.share;

import com.umeng.comm.core.share.Shareable;

public abstract class UMShareServiceFactory {
    private static volatile UMShareServiceImpl mShareServiceImpl = null;

    /**
     * 获取分享服务
     */
    public static Shareable getShareService() {
        if (mShareServiceImpl == null) {
            // Re-checking the volatile field under the class lock stops concurrent first calls
            // from each building an instance.
            synchronized (UMShareServiceImpl.class) {
                if (mShareServiceImpl == null) {
                    mShareServiceImpl = new UMShareServiceImpl();
                }
            }
        }
        return mShareServiceImpl;
    }
}
