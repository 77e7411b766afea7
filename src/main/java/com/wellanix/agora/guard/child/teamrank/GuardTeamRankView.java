package com.wellanix.agora.guard.child.teamrank;

import com.wellanix.agora.bean.FansRankInfoBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface GuardTeamRankView extends BaseView {
    // Implemented by GuardTeamRankFragment
    // need two structure to put information
    void showRankInfo(FansRankInfoBean fansRankInfoBean, List<FansRankInfoBean> rankInfoBeans);
    void finishRefresh();
}
