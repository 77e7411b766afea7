/*
 * Traces a server answer on its way to a page. Gson parses JSON into a response bean, and
 * dataTransformer maps that bean to its data or throws ApiException. A BaseObserver subscribed to
 * the mapped stream then reports either the result or the error to its view.
 */
package com.welletec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrirel.usermanager.model.BaseNewRespBean;
import com.calvelix.network.exception.ApiException;
import com.google.gson.Gson;
import com.welletec.base.mvp.BaseView;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How an API answer reaches a page: the transformers' rules and the observer's error handling. */
@RunWith(RobolectricTestRunner.class)
public class ShellBaseCallbackTest {

    /**
     * The TypeToken keeps the String type argument of the bean's data. The test JSON uses unquoted
     * names and single quotes, which Gson's fromJson reader accepts leniently.
     */
    private static BaseNewRespBean<String> answer(String json) {
        return new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<BaseNewRespBean<String>>() {
        }.getType());
    }

    @Test
    public void dataTransformerPassesDataAndTurnsOtherCodesIntoApiErrors() throws Exception {
        assertEquals("x", ResponseTransformers.<String>dataTransformer().apply(answer("{code:200,data:'x'}")));
        // With code 200 and no data, the transformer hands back the message instead, so "done"
        // comes out.
        assertEquals("done", ResponseTransformers.<String>dataTransformer().apply(answer("{code:200,message:'done'}")));
        try {
            ResponseTransformers.<String>dataTransformer().apply(answer("{code:500,message:'busy'}"));
            fail();
        } catch (ApiException e) {
            // The numeric code reaches the exception as the string "500", and the server message
            // becomes the exception's message.
            assertEquals("500", e.getCode());
            assertEquals("busy", e.getMessage());
        }
    }

    @Test
    public void observerToastsBusinessErrorsAndHandsEmptyDataOnAsNull() {
        final List<String> toasts = new ArrayList<>();
        final List<String> codes = new ArrayList<>();
        final List<String> results = new ArrayList<>();
        BaseView view = new BaseView() {
            @Override
            public void toastMessage(String message) {
                toasts.add(message);
            }

            @Override
            public void showLoadingView() {
            }

            @Override
            public void hideLoadingView() {
            }

            @Override
            public void closeCurrPage() {
            }
        };
        CompositeDisposable requests = new CompositeDisposable();
        BaseObserver<String> observer = new BaseObserver<String>(view, requests) {
            @Override
            public void handleResult(String result) {
                results.add(result);
            }

            @Override
            public void handleException(Throwable throwable, String code, String message) {
                codes.add(code);
            }
        };
        // Just building the observer adds it to the composite, so the request is held with the
        // page's other requests.
        assertEquals(1, requests.size());
        Observable.just(answer("{code:403,message:'no rights'}")).map(ResponseTransformers.<String>dataTransformer()).subscribe(observer);
        // For code 403 the observer both toasts the server message through the view and passes the
        // code to handleException.
        assertEquals("no rights", toasts.get(0));
        assertEquals("403", codes.get(0));

        BaseObserver<String> second = new BaseObserver<String>(view, requests) {
            @Override
            public void handleResult(String result) {
                results.add(result);
            }

            @Override
            public void handleException(Throwable throwable, String code, String message) {
                codes.add(code);
            }
        };
        Observable.just(answer("{code:200}")).map(ResponseTransformers.<String>dataTransformer()).subscribe(second);
        assertEquals(1, results.size());
        // A 200 answer with neither data nor message reaches handleResult as null rather than as
        // an error.
        assertNull(results.get(0));
        // The code list still holds only the 403 from the first observer, so the second observer
        // raised no error.
        assertTrue(codes.size() == 1);
    }
}
