/*
 * Sends the gender and nickname submission and the avatar upload through LoginApiService as RxJava
 * streams. submitGender maps the response through dataTransformer into a SelectLoginGenderRespBean
 * and forwards only a successful result to the view. uploadAvatar wraps the file as a multipart
 * part and reports the outcome only through toasts. Both subscriptions are tied to
 * mCompositeDisposable.
 */
package com.fensafen.loginmodule.business.sexchoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.fensafen.loginmodule.api.LoginApiService;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.mkbb.bbkm.R;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.functions.Consumer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class SexChoosePresenterImpl extends BaseMvpPresenter<SexChooseView> implements SexChoosePresenter {

    /**
     * Charset used to URL-encode the file name, the upload's content type, and the form field name
     * of the multipart part.
     */
    private final static String CHARSET = StringDecoder.decode("");
    private final static String MEDIA_TYPE = StringDecoder.decode("");
    private final static String FILE_PART_NAME = StringDecoder.decode("");

    public SexChoosePresenterImpl(Context context, SexChooseView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitGender(String genderPref, String nickname) {
        // SimpleObserver receives mView and mCompositeDisposable; both handlers hide the loading
        // view, and only a successful result reaches onGenderSelected, so after a failure the user
        // stays on the screen.
        LoginApiService.completeProfile(genderPref, nickname)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<SelectLoginGenderRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        SexChoosePresenterImpl.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(SelectLoginGenderRespBean data) {
                        SexChoosePresenterImpl.this.mView.hideLoadingView();
                        SexChoosePresenterImpl.this.mView.onGenderSelected(data);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void uploadAvatar(File file) {
        // The raw name is kept as a fallback, so if encoding throws, the upload still goes ahead
        // with the unencoded name.
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request body is built from the file itself with MEDIA_TYPE; the file is not read
        // into memory here.
        RequestBody filePart = RequestBody.create(MediaType.parse(MEDIA_TYPE), file);
        MultipartBody.Part liveRequestBody = MultipartBody.Part
                .createFormData(FILE_PART_NAME, fileName, filePart);
        // Loading is shown before subscribing, and each of the two consumers hides it on every
        // outcome.
        mView.showLoadingView();
        io.reactivex.disposables.Disposable disposable = LoginApiService.uploadAvatar(liveRequestBody).subscribe(new Consumer<BaseRespBean>() {
            @Override
            public void accept(BaseRespBean baseRespBean) throws Exception {
                mView.hideLoadingView();

                // Checks run in order: a null response shows the generic network error; a
                // non-empty error message wins over any success message; the success message is
                // shown only if non-empty; otherwise nothing is shown.
                if (baseRespBean == null) {
                    ToastUtils.showToast(mContext, R.string.net_network_error);
                    return;
                }

                String errorMsg = baseRespBean.getErrorMsg();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(mContext, errorMsg);
                    return;
                }

                String successMsg = baseRespBean.getSuccessMsg();
                if (!TextUtils.isEmpty(successMsg)) {
                    ToastUtils.showToast(mContext, successMsg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any thrown error, network or parsing, gets the same generic network error toast.
                mView.hideLoadingView();
                ToastUtils.showToast(mContext, R.string.net_network_error);
            }
        });
        // Ties this subscription to the presenter's composite, where submitGender's observer is
        // also registered.
        mCompositeDisposable.add(disposable);
    }

}
