package com.welletec.base.mvp;

/**
 * What a presenter may ask of its page.
 */
public interface BaseView {

    void toastMessage(String message);

    void showLoadingView();

    void hideLoadingView();

    void closeCurrPage();
}
