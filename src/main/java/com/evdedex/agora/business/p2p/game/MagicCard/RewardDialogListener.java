/*
 * Handles the buttons of the low-balance dialog opened by CardResultCallback. The right button
 * opens the route with the live-list origin and 0, using the presenter's context. The left button
 * does nothing.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import com.evdedex.Navigator;
import com.alrirel.usermanager.constant.OriginType;
import com.ixbelio.uikit.dialog.Dialogs;

class RewardDialogListener implements Dialogs.DialogClickListener {
    final CardResultCallback callback;

    RewardDialogListener(CardResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnRightClickListener() {
        Navigator.openRouteWithInts(callback.presenter.mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
    }

    @Override
    public void OnLeftClickListener() {
    }
}
