package com.evdedex.agora.guard.child.guardknight;

import com.evdedex.agora.bean.JoinClubBean;
import com.basebiz.base.mvp.BaseView;

import java.util.List;

public interface GuardKnightView extends BaseView {

   void showClubs(List<JoinClubBean> clubs);
}
