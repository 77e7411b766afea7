/*
 * Declares the one loading action the guard-team screen calls, keyed by anchor id.
 */
package com.wellanix.agora.guard.child.teammember;

import com.welletec.base.mvp.BasePresenter;

public interface GuardTeamMemberPresenter extends BasePresenter {
    void loadMembers(String anchorId);
}
