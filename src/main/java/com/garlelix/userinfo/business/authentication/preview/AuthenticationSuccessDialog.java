/*
 * Same shape as the failure dialog: no override, so OK only closes it. Title comes first here and
 * is handed to the base constructor second.
 */
package com.garlelix.userinfo.business.authentication.preview;

import android.content.Context;

/**
 * 认证提交成功
 */
public class AuthenticationSuccessDialog extends AuthPreviewDialog {

    public AuthenticationSuccessDialog(Context context, String title, String content) {
        super(context, content, title);
    }
}
