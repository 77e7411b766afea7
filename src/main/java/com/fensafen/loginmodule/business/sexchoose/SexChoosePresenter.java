/*
 * Actions the gender screen asks of its presenter: submit profile choices and upload an avatar
 * file.
 */
package com.fensafen.loginmodule.business.sexchoose;

import com.welletec.base.mvp.BasePresenter;

import java.io.File;

public interface SexChoosePresenter extends BasePresenter {

    void submitGender(String genderPref, String nickname);

    void uploadAvatar(File file);
}
