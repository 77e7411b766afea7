/*
 * Loads the pick list for the recommend screen and drives RecommendView through loading, failure,
 * empty and filled states. init shows a loading view, requests the pick list for the id found in
 * the app init data, and maps the wrapped response to its payload before subscribing. On success
 * the loading view is hidden and either the empty state or a tip plus the list is shown. On
 * failure only the failure view is called, with the error message.
 */
package com.galdalia.makefriend.mvp.recommend;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.alrirel.usermanager.UserSessionManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecommendPresenter extends BaseMvpPresenter<RecommendView> implements RecommendPresenterContract {

    public RecommendPresenter(Context context, RecommendView view) {
        super(context, view);
    }

    /**
     * Api get list
     */
    @Override
    public void init() {
        mView.showInitLoadingView();

        Observable<GetRecommendUserListRespBean> call
            = ApiClient.getPickList(AppInitManager.getInstance().getAppInitData().getPick())
            .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer());

        Disposable disposable = call.subscribeWith(new SimpleObserver<GetRecommendUserListRespBean>(mView, this.mCompositeDisposable) {

            @Override
            public void handleException(Throwable ex, String code, String msg) {
                mView.showInitFailedView(msg);
            }

            @Override
            public void handleResult(GetRecommendUserListRespBean data) {
                mView.hideInitLoadingView();
                List<GetRecommendUserListRespBean.ListsBean> list = data.getLists();
                // A null list counts as empty, so showRecommendList never receives null.
                if (list == null || list.isEmpty()) {
                    mView.showDataEmpty();
                } else {
                    String tip = "";
                    // The tip text depends on whether the user's getIsFistCalls flag equals 1; the
                    // tip is shown before the list.
                    if (UserSessionManager.getInstance(mContext).getUser().getIsFistCalls() == 1) {
                       tip = StringDecoder.decode("");
                    } else {
                        tip = StringDecoder.decode("");
                    }
                    mView.showTip(tip);
                    mView.showRecommendList(list);
                }
            }
        });
    }
}
