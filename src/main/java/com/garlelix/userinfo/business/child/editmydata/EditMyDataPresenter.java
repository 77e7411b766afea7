/*
 * Contract between the edit-profile screen and its presenter. init loads the profile, uploadAvatar
 * sends a local image file, and each update method saves one text field.
 */
package com.garlelix.userinfo.business.child.editmydata;

import com.welletec.base.mvp.BasePresenter;

public interface EditMyDataPresenter extends BasePresenter {

    void init();

    void uploadAvatar(String imagePath);

    void updateNickname(String value);

    void updateSignature(String value);

    void updateBirthday(String value);

    void updateHeight(String value);

    void updateWeight(String value);

    void updateWechat(String value);

    void updateQq(String value);
}
