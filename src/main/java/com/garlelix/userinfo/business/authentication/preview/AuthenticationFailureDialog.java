/*
 * Reuses the base prompt dialog with no override, so OK only closes it. This class takes title
 * first and passes it second.
 */
package com.garlelix.userinfo.business.authentication.preview;

import android.content.Context;

/**
 * 认证失败
 */
public class AuthenticationFailureDialog extends AuthPreviewDialog {

    public AuthenticationFailureDialog(Context context, String title, String content) {
        super(context, content, title);
    }
}
