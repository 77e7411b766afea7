/*
 * Presenter contract that loads the fan-club main page or quits the club, each for a target user
 * id.
 */
package com.evdedex.guard;

import com.welletec.base.mvp.BasePresenter;

public interface GuardGoddessPresenter extends BasePresenter {

    /**
     * 加载后援团信息
     */
    void loadFansMainPage(String targetUserId);

    /**
     * 退出粉丝团
     */
    void quitClub(String targetUserId);

}
