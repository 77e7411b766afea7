/*
 * Wraps a standard AlertDialog with a title, a message and two buttons. The positive button calls
 * payMoney on the given callback, and the negative button calls onCloseclick.
 */
package com.velvonix.messagecenter.session.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alrirel.usermanager.constant.OriginType;
import com.velvonix.messagecenter.R;

/**
 * 开通米族(贵族)提示弹窗: 去开通或关闭
 */
public class MiZuVipDialogPop {

    public interface OnCloseclick {
        void payMoney();

        void onCloseclick();
    }

    private final AlertDialog mDialog;

    public MiZuVipDialogPop(Activity activity, String message, String title, boolean cancelable, boolean isLive,
                            OriginType originType, int fromCode, String userId, final OnCloseclick onCloseclick) {
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.usermodule_open_clan_user_privilege, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is used without a null check, so it must be non-null.
                        // AlertDialog closes itself after either button is pressed.
                        onCloseclick.payMoney();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancelling with back or an outside touch, when the dialog is cancelable,
                    // calls neither callback method.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCloseclick.onCloseclick();
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
