package com.wellanix.agora.dialog;

import android.app.Activity;

import com.evdedex.Navigator;

/**
 * The first call's offer to recharge; the button opens the recharge page (is_recharge: has the
 * user ever recharged).
 */
public class FirstCallDialog extends CallTipDialog {

    public FirstCallDialog(Activity activity, int isRecharge) {
        super(activity, null, isRecharge);
    }

    @Override
    protected void onConfirm() {
        Navigator.openDefaultRoute(activity);
    }
}
