/*
 * Presenter for a profile's dynamic list. It loads one page of posts and sends praise, unpraise
 * and delete requests, reporting back to UserDynamicListView. Each request's SimpleObserver is
 * given mView and mCompositeDisposable. The praise, unpraise and delete calls change no view state
 * on success; only their failures reach the view, as a toast.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist;

import android.content.Context;

import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.garlelix.userinfo.api.UserInfoApi;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

/**
 * 个人主页动态: 加载、点赞、取消点赞、删除
 */
public class UserDynamicListPresenterImpl extends BaseMvpPresenter<UserDynamicListView> implements UserDynamicListPresenter {

    public UserDynamicListPresenterImpl(Context context, UserDynamicListView view) {
        super(context, view);
    }

    @Override
    public void loadDynamicList(int page, String userId) {
        // The loading view is shown before the request and hidden on both the success and the
        // error path, so it does not stay up after a reply.
        mView.showInitLoadingView();
        UserInfoApi.getDynamicData(page, userId)
                .map(ResponseTransformers.<List<GetUserDynamicDataRespBean.UserDynamicData>>dataTransformer())
                .subscribe(new SimpleObserver<List<GetUserDynamicDataRespBean.UserDynamicData>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<GetUserDynamicDataRespBean.UserDynamicData> data) {
                        mView.hideInitLoadingView();
                        // An empty page shows the empty state instead of an empty list. This holds
                        // for any page number passed in, not only the first.
                        if (data.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showDynamicList(data);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideInitLoadingView();
                        // Errors also show the empty state, with no message, so a failed load
                        // looks the same as a user with no posts.
                        mView.showDataEmpty();
                    }
                });
    }

    @Override
    public void praiseDynamic(int dynamicId, int position) {
        UserInfoApi.submitById(dynamicId)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void cancelPraise(int dynamicId, int position) {
        // Unpraise expects no payload, so the data transformer is typed to Void.
        UserInfoApi.deleteRecord(dynamicId)
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribe(new SimpleObserver<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void data) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void deleteDynamic(int dynamicId, int position) {
        // The delete request takes the id as a string, so the int id is converted first, e.g. 42
        // becomes "42".
        UserInfoApi.deleteTag(String.valueOf(dynamicId))
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }
}
