/*
 * A Dialog subclass whose constructor only passes its Context to Dialog.
 */
package com.umeng.community.share.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 一个分享对话框
 */
public class ShareDialog extends Dialog {

	public ShareDialog(Context context) {
		super(context);
	}

}
