/*
 * Handles the buttons of ResultCallback's success dialog: the right button calls submitAction with
 * the stored id and fid, in that order, and the left button does nothing.
 */
package com.garlelix.userinfo.business.goodmobile;

import com.ixbelio.uikit.dialog.CommonDialog;

class RetryListener implements CommonDialog.DialogClickListener {
    final ResultCallback resultCallback;

    RetryListener(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void OnRightClickListener() {
        this.resultCallback.activity.submitAction(this.resultCallback.id, this.resultCallback.fid);
    }

    public void OnLeftClickListener() {

    }
}
