/*
 * Declares the presenter calls for loading and confirming an invite and for checking whether a
 * call may start.
 */
package com.evdedex.business.goddess;

import com.welletec.base.mvp.BasePresenter;

public interface GoddessPresenter extends BasePresenter {
    void loadInviteInfo(int inviteUid, String inviteCode);
    void confirmInvite(int inviteUid, String roomId, String inviteCode);
    void checkCanAvChat(int chatType, String acccid, String roomId, String callId);
}
