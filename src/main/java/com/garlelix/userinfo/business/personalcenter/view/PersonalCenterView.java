/*
 * Callbacks the presenter uses to show user info, loading, error and refresh states, the
 * contribution list, and the notification state after a successful enable or disable request.
 */
package com.garlelix.userinfo.business.personalcenter.view;

import com.welletec.base.mvp.BaseView;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;

public interface PersonalCenterView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    void finishRefresh();

    void setNotificationEnabled(boolean enabled);
    void showInitLoadingView();

    void hideInitLoadingView();

    void showError(String message);

    void showContributionList(ContributionListRespBean contributionListRespBean);

}
