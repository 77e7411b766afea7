package com.welletec.base.presenter.callback;

import com.welletec.base.mvp.BaseView;

/**
 * 进一步简化请求回调
 */
interface RequestCallback2<T> {

    /**
     * get BaseView
     *
     * @return BaseView
     */
    BaseView getView();

    /**
     * handle request result
     *
     * @param result : result
     */
    void handleResult(T result);

    /**
     * handle exception.logic exception and http exception includes
     *
     * @param throwable :throwable
     * @param code      :code
     * @param message   :message
     */
    void handleException(Throwable throwable, String code, String message);

    /***
     * Whether to toast a business error (one that carries a code)
     * @return true base activity/fragment auto toast
     */
    boolean isToastBusinessError();

    /**
     * Whether toast http error
     *
     * @return true base activity/fragment auto toast
     */
    boolean isToastCommError();

}
