package com.welletec.base.mvp;

/**
 * Presenter of an MVP page; the page calls onDestroy when it goes away.
 */
public interface BasePresenter {

    default void onDestroy() {
    }
}
