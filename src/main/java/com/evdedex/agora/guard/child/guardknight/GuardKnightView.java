/*
 * Provides the callback through which the presenter hands the loaded club tiers to the fragment.
 */
package com.evdedex.agora.guard.child.guardknight;

import com.wellanix.agora.bean.JoinClubBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface GuardKnightView extends BaseView {

   void showClubs(List<JoinClubBean> clubs);
}
