/*
 * Handles the buttons of ResultCallback's error dialog: the right button opens the VIP page from
 * the activity's context with origin ORIGIN_BY_USERINFO and 0, and the left button does nothing.
 */
package com.garlelix.userinfo.business.goodmobile;

import com.alrirel.usermanager.constant.OriginType;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.garlelix.userinfo.UserInfoNavigator;

class OpenUserInfoListener implements CommonDialog.DialogClickListener {
    final ResultCallback resultCallback;

    OpenUserInfoListener(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void OnRightClickListener() {
        UserInfoNavigator.openVip(this.resultCallback.activity.mContext, OriginType.ORIGIN_BY_USERINFO, 0);
    }

    public void OnLeftClickListener() {

    }
}
