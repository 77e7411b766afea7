/*
 * Presenter calls for the sign screen: first load, resume refresh and sign-in.
 */
package com.garvidor.pay.welfare.sign;

import com.welletec.base.mvp.BasePresenter;

public interface SignContract extends BasePresenter {
    void init();

    void onResume();

    void signIn(int date, int week, int month);
}
