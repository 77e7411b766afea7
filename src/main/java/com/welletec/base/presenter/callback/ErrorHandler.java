/*
 * Routes an RxJava error to a RequestCallback2 by its type. An empty-data error becomes a null
 * result, a response-status error is dropped, and an ApiException supplies its code and message. A
 * code equal to a decoded constant instead posts a logout event, clears the stored session and
 * client credentials, finishes all activities and routes away, with no callback. Other errors
 * toast through the callback's view per its flags, and a network error also refetches the API
 * domains before handleException is called.
 */
package com.welletec.base.presenter.callback;

import android.text.TextUtils;

import app.stats.event.AppConstants;
import com.app.base.AppInitManager;
import com.app.base.CommentApi;
import com.welletec.base.bean.DomainBean;
import com.welletec.base.mvp.ActivityStack;
import com.dralefen.StringDecoder;
import com.calvelix.network.NetworkClient;
import com.calvelix.network.exception.ApiException;
import com.calvelix.network.exception.NetworkErrorException;
import com.evmevio.router.Router;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.LoginOutEvent;
import com.gartatia.tool.LogUtil;

import org.greenrobot.eventbus.EventBus;

class ErrorHandler {

    static void handleError(RequestCallback2 requestCallback2, Throwable throwable) {
        if (requestCallback2 == null) {
            return;
        }

        // Treated as success without data, so handleResult implementations must accept null.
        if (throwable instanceof EmptyDataException) {
            requestCallback2.handleResult(null);
            return;
        }
        // Returns with no toast and no handleException, so the callback is never told of this
        // error.
        if (throwable instanceof ResponseStatusException) {
            return;
        }

        String errorCode = null;
        String errorMessage;
        if (throwable instanceof ApiException) {
            // handle server request failed
            errorCode = ((ApiException) throwable).getCode();

            //out login
            if (StringDecoder.decode("").equals(errorCode)) {
                EventBus.getDefault().post(new LoginOutEvent());
                UserSessionManager.getInstance(AppInitManager.getInstance().getContext()).clearUser();
                NetworkClient.getInstance().setAccessToken("");
                NetworkClient.getInstance().setUserId("");
                NetworkClient.getInstance().setPhoneNumber("");
                ActivityStack.finishAll();
                Router.getInstance()
                        .resolve(StringDecoder.decode(""))
                        .go();
                return;
            }

            errorMessage = throwable.getMessage();

        } else {
            // A non-API error keeps a null code and gets a fixed decoded message, so it always
            // takes the comm-error branch below.
            errorMessage = StringDecoder.decode("");
        }

        // isEmpty covers both null and "", so an ApiException whose code is "" is toasted under
        // the comm-error flag, not the business one.
        if (TextUtils.isEmpty(errorCode)) {
            // toast http comm error if needed
            if (requestCallback2.isToastCommError() && requestCallback2.getView() != null) {
                requestCallback2.getView().toastMessage(errorMessage);
            }

        } else {
            // toast business error if needed
            if (requestCallback2.isToastBusinessError() && requestCallback2.getView() != null) {
                requestCallback2.getView().toastMessage(errorMessage);
            }
        }

        // The refetch is fire-and-forget: it is built with the deprecated constructor, so no
        // container holds it. Its own failures are only logged, with both toasts off.
        if (throwable instanceof NetworkErrorException) {
            // fetch the domain urls again
            CommentApi.getDomain()
                    .map(ResponseTransformers.<DomainBean>dataTransformer())
                    .subscribe(new SimpleObserver<DomainBean>(null) {
                        @Override
                        public void handleResult(DomainBean bean) {
                            if (bean == null) {
                                return;
                            }
                            LogUtil.logVerbose(bean.getApi_url());
                            // Both URLs must be non-empty. Only the API URL is persisted, while
                            // both are pushed to the network client.
                            if (!TextUtils.isEmpty(bean.getApi_url())
                                    && !TextUtils.isEmpty(bean.getStatistics_url())) {
                                // save domain url
                                AppConstants.setStoredValue(AppInitManager.getInstance().getContext(), bean.getApi_url());

                                // update url
                                NetworkClient.getInstance().updateUrls(bean.getApi_url(), bean.getStatistics_url());
                            }
                        }

                        @Override
                        public void handleException(Throwable throwable, String errorCode, String errorMessage) {
                            LogUtil.logVerbose(errorCode + errorMessage);
                        }

                        @Override
                        public boolean isToastCommError() {
                            return false;
                        }

                        @Override
                        public boolean isToastBusinessError() {
                            return false;
                        }
                    });
        }
        // Reached for every error except the early returns above, after any toast; errorCode stays
        // null for non-API errors.
        requestCallback2.handleException(throwable, errorCode, errorMessage);
    }

}
