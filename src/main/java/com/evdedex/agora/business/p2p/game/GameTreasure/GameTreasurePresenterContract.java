/*
 * Presenter operations for the treasure screen: loading lottery configuration and drawing
 * treasures.
 */
package com.evdedex.agora.business.p2p.game.GameTreasure;

import com.welletec.base.mvp.BasePresenter;

public interface GameTreasurePresenterContract extends BasePresenter {

    void loadLotteryInfo();

    void drawTreasure(int treasureId,int groupId, String gameId, int count,int position);
}
