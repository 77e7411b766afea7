/*
 * Callbacks the presenter uses to show a loaded guard team and to stop the pull-to-refresh
 * indicator.
 */
package com.wellanix.agora.guard.child.teammember;

import com.wellanix.agora.bean.FansMemberInfoBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface GuardTeamMemberView extends BaseView {
    void showMemberList(FansMemberInfoBean weekTop, List<FansMemberInfoBean> memberInfoBeans);
    void finishRefresh();
}
