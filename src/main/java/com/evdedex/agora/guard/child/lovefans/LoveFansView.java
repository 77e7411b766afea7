/*
 * Adds to the base view contract the callback the fans presenter uses to deliver loaded join
 * options.
 */
package com.evdedex.agora.guard.child.lovefans;

import com.wellanix.agora.bean.JoinClubBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface LoveFansView extends BaseView {

    void showJoinClubs(List<JoinClubBean> clubList);

}
