/*
 * Loads a club's fan ranking by club id for the view.
 */
package com.wellanix.agora.guard.child.teamrank;

import com.welletec.base.mvp.BasePresenter;

public interface GuardTeamRankPresenter extends BasePresenter {
    void loadFansRankList(String club_id);
}
