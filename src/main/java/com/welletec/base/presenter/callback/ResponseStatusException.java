package com.welletec.base.presenter.callback;

/**
 * An error that {@link ErrorHandler} drops without notifying the callback.
 *
 * @see BaseObserver
 * @see SimpleObserver
 */
public class ResponseStatusException extends Exception {
}
