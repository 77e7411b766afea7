/*
 * Callbacks the treasure presenter drives: separate loading states for the lottery fetch and for
 * draws, plus lottery info, load errors and each draw's gift keyed by position.
 */
package com.evdedex.agora.business.p2p.game.GameTreasure;

import com.wellanix.agora.bean.GameTreasureLotteryBean;
import com.wellanix.agora.bean.TreasureGiftBean;
import com.welletec.base.mvp.BaseView;

public interface GameTreasureView extends
        BaseView {

    void showInitLoading();

    void hideInitLoading();

    void showLotteryInfo(GameTreasureLotteryBean lotteryInfo);

    void showLotteryError(String message);

    void hideDrawLoading();

    void showGiftResult(int position,TreasureGiftBean gift);
}
