package com.wellanix.agora.dialog;

import android.app.Activity;

import com.evdedex.Navigator;

/**
 * Asks, in a call, to invite the other user (yunxin account) on; the button opens the invitation
 * page. Type 0 voice, 1 video.
 */
public class CallInviteDialog extends CallTipDialog {

    public CallInviteDialog(Activity activity, String accountId, int type) {
        super(activity, accountId, type);
    }

    @Override
    protected void onConfirm() {
        Navigator.openDefaultRoute(activity);
    }
}
