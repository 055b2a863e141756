package com.umeng.community.share;

import com.umeng.comm.core.share.Shareable;

/**
 * 分享服务，由UMShareServiceFactory创建的唯一实例
 */
public class UMShareServiceImpl implements Shareable {
}
