/*
 * Operations the personal-center screen calls on its presenter; loadUserInfo must come before
 * refreshData and onResume, which depend on the id and loaded flag it sets.
 */
package com.garlelix.userinfo.business.personalcenter.view;

import com.welletec.base.mvp.BasePresenter;

public interface PersonalCenterPresenterApi extends BasePresenter {

    void loadUserInfo(String userId);

    void refreshData();

    void loadContributionList(String userId);


    void onResume();

    void updateNickname(String content);

    void updateSignature(String content);

    void updateUserField(int type, String aesPassword);

    void enableNotification(String password);

    void disableNotification(String medicineId);


}
