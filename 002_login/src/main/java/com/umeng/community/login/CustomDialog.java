/*
 * Builds a loading dialog whose style, layout and message view are looked up by resource name at
 * runtime. The two-argument constructor supplies a default style, and the dialog closes itself
 * when it loses window focus.
 */
package com.umeng.community.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.umeng.socialize.common.ResContainer;

/**
 * 
 * 加载可自定义的dialog，对话框的样式和显示的控件由自定义的style与布局提供。
 */

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String strMessage) {
        this(context, ResContainer.getResourceId(context, "style",
                "CustomProgressDialog"), strMessage);
    }

    public CustomDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        this.setContentView(ResContainer.getResourceId(context, "layout",
                "umeng_comm_dialog"));
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvMsg = (TextView) this.findViewById(ResContainer
                .getResourceId(context, "id", "tv_loadingmsg"));

        // If the layout has no view with that id, the message is not shown and no error is raised.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        if (!hasFocus) {
            dismiss();
        }
    }
}
