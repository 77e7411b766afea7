/*
 * Loads the editable profile and saves changes one field at a time. init fetches EditUserData and
 * hands it to the view. uploadAvatar posts the chosen image as multipart data and calls init again
 * on success, so the view re-renders from fresh server data. The seven update methods all go
 * through one private update call that sends a field key and value to updateSetting. Every
 * observer is given mView and mCompositeDisposable, and failures reach the user only as a toast.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Context;

import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.EditUserData;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 编辑资料: 读取资料, 逐项保存修改
 */
public class EditMyDataPresenterImpl extends BaseMvpPresenter<EditMyDataView> implements EditMyDataPresenter {

    public EditMyDataPresenterImpl(Context context, EditMyDataView view) {
        super(context, view);
    }

    @Override
    public void init() {
        UserInfoApi.getEditUserData()
                .map(ResponseTransformers.<EditUserData>dataTransformer())
                .subscribe(new SimpleObserver<EditUserData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(EditUserData data) {
                        mView.showUserData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void uploadAvatar(String imagePath) {
        File file = new File(imagePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), body);
        // The loading view is shown before the request, and both result paths below hide it again.
        mView.showLoadingView();
        UserInfoApi.uploadAvatar(part)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.hideLoadingView();
                        // Reloads the profile instead of patching the view, so the new avatar
                        // appears only once that second request succeeds.
                        init();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                        mView.toastMessage(message);
                    }
                });
    }

    /**
     * Shared by every text-field update. The field argument is the server key, such as "per_sign"
     * for the signature.
     */
    private void update(String field, String value) {
        UserInfoApi.updateSetting(field, value)
                .map(ResponseTransformers.newRespTransformer())
                .subscribe(new SimpleObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
                    // Success is silent: the view gets no callback and the profile is not
                    // reloaded, so the screen must already show the edited value.
                    @Override
                    public void handleResult(BaseNewRespBean data) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void updateNickname(String value) {
        // Each public update method maps to one server key: nickname, per_sign, birthday, height,
        // weight, wechat and qq in turn. Values are sent as given, with no checks here.
        update("nickname", value);
    }

    @Override
    public void updateSignature(String value) {
        update("per_sign", value);
    }

    @Override
    public void updateBirthday(String value) {
        update("birthday", value);
    }

    @Override
    public void updateHeight(String value) {
        update("height", value);
    }

    @Override
    public void updateWeight(String value) {
        update("weight", value);
    }

    @Override
    public void updateWechat(String value) {
        update("wechat", value);
    }

    @Override
    public void updateQq(String value) {
        update("qq", value);
    }
}
