/*
 * Shows whatever dialog the presenter's rewardDialog field holds when CardResultCallback's delayed
 * Handler post fires.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

class ShowDialogRunnable implements Runnable {
    final CardResultCallback callback;

    ShowDialogRunnable(CardResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.rewardDialog.show();
    }
}
