/*
 * Shows the personal-authentication prompt built from two string resources. It forwards the OK
 * click to an optional listener before the base class dismisses.
 */
package com.garlelix.userinfo.business.authentication.preview;

import android.content.Context;

import com.garlelix.userinfo.R;

/**
 * 个人认证确认: 点确定后提交认证类型
 */
public class AuthTypeDialog extends AuthPreviewDialog {

    public interface OnOkClickListener {
        void onOkClick();
    }

    private OnOkClickListener onOkClickListener;

    public AuthTypeDialog(Context context) {
        super(context, context.getString(R.string.userinfo_auth_type_personal_tip), context.getString(R.string.userinfo_auth_type_personal));
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.onOkClickListener = listener;
    }

    @Override
    protected void onOkClick() {
        // A null listener is allowed, and OK then just closes the dialog. The field is read at
        // click time, so the listener may be set after construction.
        if (onOkClickListener != null) {
            onOkClickListener.onOkClick();
        }
    }
}
