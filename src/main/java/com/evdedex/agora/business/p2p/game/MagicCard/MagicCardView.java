/*
 * Callbacks through which MagicCardPresenter and CardResultCallback push card data, results and
 * states to the screen. The showCardResult position is a drawn slot index, or -1 or 0 depending on
 * which request produced it.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import com.wellanix.agora.bean.MagicCardMainResp;
import com.welletec.base.mvp.BaseView;

public interface MagicCardView extends BaseView {
    /**
     * 空状态
     */
    void showEmptyState();

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 显示卡片界面信息
     */
    void showMagicCardMain(MagicCardMainResp data);

    void showCards(MagicCardMainResp data);

    /**
     * 显示结果
     */
    void showCardResult(MagicCardMainResp data, int postion);

    /**
     * 显示异常
     */
    void showMessage(String msg);

    void showRewardAnimation(int postion);
}
