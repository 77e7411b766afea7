/*
 * Declares the two requests the fans join page makes: loading join options and joining with a
 * chosen club and price.
 */
package com.evdedex.agora.guard.child.lovefans;

import com.welletec.base.mvp.BasePresenter;

public interface LoveFansPresenter extends BasePresenter {
    void loadJoinClubs(String clubId);


    void joinLoveFansTeam(String clubId,
                          int joinClubId,
                          int priceMonthId);
}
