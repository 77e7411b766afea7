/*
 * Runs when the user confirms the reward dialog. It checks the card list of the draw response that
 * built that dialog. Only if every card's status equals a fixed decoded value does it ask the
 * presenter to collect, using the callback's cardId and cardType.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import com.wellanix.agora.bean.MagicCardBean;
import com.wellanix.agora.bean.MagicCardMainResp;
import com.wellanix.agora.popup.magiccard.MagicCardRewardDialog;
import com.dralefen.StringDecoder;

class RewardsCheckCallback implements MagicCardRewardDialog.RewardConfirmListener {
    final CardResultCallback callback;
    final MagicCardMainResp resp;

    RewardsCheckCallback(CardResultCallback callback, MagicCardMainResp resp) {
        this.callback = callback;
        this.resp = resp;
    }

    @Override
    public void onConfirm() {
        boolean collected = true;
        // The loop stops at the first card whose status differs. An empty list leaves collected
        // true, so collectCard is still called.
        for (int i = 0; i < resp.getCard_list().size(); i++) {
            if (!StringDecoder.decode("").equals(((MagicCardBean) resp.getCard_list().get(i)).getStatus())) {
                collected = false;
                break;
            }
        }
        if (collected) {
            callback.presenter.collectCard(callback.cardId, callback.cardType);
        }
    }
}
