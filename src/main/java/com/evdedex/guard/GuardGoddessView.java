/*
 * View contract extending BaseView with one callback that receives the loaded fan-club main-page
 * data.
 */
package com.evdedex.guard;

import com.wellanix.agora.bean.FansMainPageRespBean;
import com.welletec.base.mvp.BaseView;

public interface GuardGoddessView extends BaseView {

    /**
     * 显示粉丝团信息
     *
     * @param mainPageBean
     */
    void showFansMainPage(FansMainPageRespBean mainPageBean);

}
