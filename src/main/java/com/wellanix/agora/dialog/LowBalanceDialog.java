package com.wellanix.agora.dialog;

import android.app.Activity;

/**
 * The call's warning that the balance runs out soon; the button opens the recharge page.
 */
public class LowBalanceDialog extends FirstCallDialog {

    public LowBalanceDialog(Activity activity, int isRecharge) {
        super(activity, isRecharge);
    }
}
