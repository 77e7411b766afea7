/*
 * Declares the five card actions a view can ask its presenter for. Each action starts an
 * asynchronous request, and its outcome reaches MagicCardView through callbacks rather than
 * through a return value.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import com.welletec.base.mvp.BasePresenter;

public interface MagicCardPresenterContract extends BasePresenter {
    /**
     * 购买卡片
     */
    void buyCard(int card_id, String card_type);

    /**
     * 使用卡片
     */
    void useCard(int card_id, String card_type);

    /**
     * 加载卡片列表
     */
    void loadCardList();

    /**
     * 收集 / 领取卡片
     */
    void collectCard(int card_id, String card_type);

    /**
     * 抽卡操作
     */
    void drawCard(int game_id, String card_id, String position, int pos);
}
