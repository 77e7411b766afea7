/*
 * Callback the presenter uses to hand the server's gender response to the screen.
 */
package com.fensafen.loginmodule.business.sexchoose;

import com.welletec.base.mvp.BaseView;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;

public interface SexChooseView extends BaseView {

    void onGenderSelected(SelectLoginGenderRespBean respBean);
}
