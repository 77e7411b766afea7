package com.welletec.base.presenter.callback;

/***
 * no data exception
 *
 * @see BaseObserver
 * @see SimpleObserver
 */
public class EmptyDataException extends Exception {
}
