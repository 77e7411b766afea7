/*
 * Callbacks the sign presenter drives: first-load spinner, fetched info and the sign result.
 */
package com.garvidor.pay.welfare.sign;

import com.welletec.base.mvp.BaseView;
import com.garvidor.pay.bean.SignInfoBean;

public interface SignView extends BaseView {
    void showInitLoadingView();

    void hideInitLoadingView();

    void showSignInfo(SignInfoBean infoBean);

    void onSigned(int day, int year);
}
