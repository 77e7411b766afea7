/*
 * Callbacks driven by the presenter: loading and failure states for the first load, grade and user
 * data, the no-disturb state, the function entry list, and hintWindow when a RefreshHintEvent
 * arrives.
 */
package com.garlelix.userinfo.business.index;

import com.welletec.base.mvp.BaseView;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.garlelix.userinfo.business.index.function.FlaggedValue;

import java.util.List;

public interface UserInfoIndexView extends BaseView {
    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String errMsg);

    void showUserInfo(UserInfoIndexData data);

    void showUserGrade(UserGradeInfo data);

    void setNoDisturbState(boolean noDisturbEnable);

    void showFunctions(List<FlaggedValue> functions);

    void hintWindow();
}
