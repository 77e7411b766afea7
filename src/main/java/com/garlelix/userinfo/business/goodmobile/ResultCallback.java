/*
 * Observer for the save request that selectNumber sends. It keeps the activity and the chosen id
 * and fid for the dialog listeners. Success shows a cancelable dialog with the server message, and
 * its right button submits again through RetryListener. Failure shows the error message, and its
 * right button opens the VIP page through OpenUserInfoListener. Both toast flags return false, so
 * these dialogs are the only feedback.
 */
package com.garlelix.userinfo.business.goodmobile;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseView;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.dialog.CommonDialog;

class ResultCallback extends SimpleObserver<BaseNewRespBean> {
    /**
     * RetryListener and OpenUserInfoListener read the activity field to reach the context and
     * submitAction.
     */
    final GoodMobileActivity activity;
    final String id;
    final String fid;

    ResultCallback(GoodMobileActivity goodMobileActivity, BaseView baseView, String str, String str2) {
        super(baseView);
        this.activity = goodMobileActivity;
        this.id = str;
        this.fid = str2;
    }

    public boolean isToastCommError() {
        return false;
    }

    public boolean isToastBusinessError() {
        return false;
    }

    public void handleResult(BaseNewRespBean baseNewRespBean) {

        CommonDialog.MessageDialog messageDialog = new CommonDialog.MessageDialog(this.activity.mContext);
        messageDialog.setTitle(StringDecoder.decode(""));
        messageDialog.setMessage(baseNewRespBean.getMessage());
        // Only the success dialog is made cancelable; the error dialog leaves the dialog's
        // default.
        messageDialog.setCancelable(true);
        messageDialog.setLeftText(StringDecoder.decode(""));
        messageDialog.setRightText(StringDecoder.decode(""));
        messageDialog.setDialogClickListener(new RetryListener(this));
        messageDialog.create().show();
    }

    public void handleException(Throwable th, String str, String str2) {
        CommonDialog.MessageDialog messageDialog = new CommonDialog.MessageDialog(this.activity.mContext);
        messageDialog.setTitle(StringDecoder.decode(""));
        messageDialog.setMessage(str2);
        messageDialog.setRightText(StringDecoder.decode(""));
        messageDialog.setLeftText(StringDecoder.decode(""));
        messageDialog.setDialogClickListener(new OpenUserInfoListener(this));
        messageDialog.create().show();
    }
}
