package com.syrevia.privatemodule.business;

import com.welletec.base.mvp.BasePresenter;

/**
 * The fragment calls init once, after it has built its views.
 */
public interface PrivateIndexPresenterContract extends BasePresenter {
    void init();
}
