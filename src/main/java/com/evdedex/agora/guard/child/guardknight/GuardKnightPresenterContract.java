/*
 * Lists the operations the fragment calls on its presenter: loading the tiers and joining one of
 * them at a chosen price.
 */
package com.evdedex.agora.guard.child.guardknight;

import com.welletec.base.mvp.BasePresenter;

public interface GuardKnightPresenterContract extends BasePresenter {

    void loadClubs(String type);

    void joinTeam(String clubId, int clubRankId, int prierId,int type);

}
