/*
 * Builds a prompt dialog from a fixed layout and fills its title and content text. The OK button
 * runs the onOkClick hook and then dismisses. Subclasses change behaviour only by overriding that
 * hook.
 */
package com.garlelix.userinfo.business.authentication.preview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlelix.userinfo.R;

/**
 * 认证提示弹窗: 标题、内容和确定按钮
 */
public class AuthPreviewDialog extends Dialog {

    /**
     * Takes content before title. The failure and success subclasses accept title first and swap
     * the order when they call this constructor.
     */
    public AuthPreviewDialog(Context context, String content, String title) {
        super(context);
        setContentView(R.layout.userinfo_dialog_auth_preview);
        ((TextView) findViewById(R.id.tv_auth_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_auth_dialog_content)).setText(content);
        findViewById(R.id.tv_auth_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook runs first, then the dialog closes, so OK always dismisses whatever the
                // hook does.
                onOkClick();
                dismiss();
            }
        });
    }

    /**
     * Empty by default, so in the base dialog OK only closes it.
     */
    protected void onOkClick() {
    }
}
