package com.evdedex.agora.guard.child.lovefans;

import com.evdedex.agora.bean.JoinClubBean;
import com.basebiz.base.mvp.BaseView;

import java.util.List;

public interface LoveFansView extends BaseView {

    void showJoinClubs(List<JoinClubBean> clubList);

}
