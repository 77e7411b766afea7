/*
 * Actions the home screen forwards to its presenter: setup, page readiness, deep links, closing
 * no-disturb.
 */
package com.dralefen.ui.main.home;

import com.welletec.base.mvp.BasePresenter;

public interface HomePresenter extends BasePresenter {

    void init();

    void onPageReady();

    void handleDeepLink(String data);

    void closeNoDisturb();
}
