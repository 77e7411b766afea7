/*
 * Supplies RxJava map functions that check server response beans before they reach an observer.
 * Each turns a null bean into EmptyDataException and a failed response into an ApiException
 * carrying the code as a string. ErrorHandler later turns these into a null result or a toast.
 * Only dataTransformer unwraps the payload.
 */
package com.welletec.base.presenter.callback;

import android.text.TextUtils;

import com.calvelix.network.exception.ApiException;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

/**
 * 对响应数据的一些处理
 */
public class ResponseTransformers {

    /***
     *  check whether the response data is valid
     * @return
     */
    public static io.reactivex.functions.Function<BaseNewRespBean, BaseNewRespBean> newRespTransformer() {
        return new io.reactivex.functions.Function<BaseNewRespBean, BaseNewRespBean>() {
            @Override
            public BaseNewRespBean apply(BaseNewRespBean newRespBean) throws Exception {
                if (newRespBean == null) {
                    throw new EmptyDataException();
                }
                // Only status 200 passes; for example code 401 with message m throws
                // ApiException("401", m).
                if (newRespBean.getCode() != 200) {
                    throw new ApiException(newRespBean.getCode() + "",
                            newRespBean.getMessage());
                }
                return newRespBean;
            }
        };
    }


    /***
     *  if data is not null ,map newRsp<D> D to give the observer
     * @param <T>
     * @return
     */
    public static <T> io.reactivex.functions.Function<BaseNewRespBean<T>, T> dataTransformer() {
        return new io.reactivex.functions.Function<BaseNewRespBean<T>, T>() {
            @Override
            public T apply(BaseNewRespBean<T> newRespBean) throws Exception {
                if (newRespBean == null) {
                    throw new EmptyDataException();
                }
                if (newRespBean.getCode() != 200) {
                    throw new ApiException(newRespBean.getCode() + "", newRespBean.getMessage());
                }
                String message = newRespBean.getMessage();
                T data = newRespBean.getData();

                // With code 200, a null payload and message "ok", the message itself is returned,
                // cast to T. With no message, a null payload throws EmptyDataException instead.
                if (!TextUtils.isEmpty(message) && data == null) {
                    return (T) message;
                }
                if (data == null) {
                    throw new EmptyDataException();
                }

                return newRespBean.getData();
            }
        };
    }

    /***
     * Fails when the response carries an error message
     *
     * @return
     */
    public static <T extends BaseRespBean> io.reactivex.functions.Function<T, T> baseRespTransformer() {

        return new io.reactivex.functions.Function<T, T>() {
            @Override
            public T apply(T baseRespBean) throws Exception {
                if (baseRespBean == null) {
                    throw new EmptyDataException();
                }
                // Failure here is signalled by a non-empty error message, not by a status code, so
                // a bean with an error code but an empty message passes through unchanged.
                if (!TextUtils.isEmpty(baseRespBean.getErrorMsg())) {
                    throw new ApiException(baseRespBean.getErrorCode() + "", baseRespBean.getErrorMsg());
                }

                return baseRespBean;
            }
        };
    }

}
