/*
 * Loads the recommendation list for a record id and reports each stage to the view. It shows
 * loading first, then fetches through the service and unwraps the response data. A failure goes to
 * the view's failure view. A result hides loading and is handed to the list, then it is checked
 * for null or empty. The last result is kept in recommendList.
 */
package com.wellanix.agora.dialog.liveuserinfo.leaverecommend;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LeaveRecommendAnchorBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

public class LeaveRecommendPresenterImpl extends BaseMvpPresenter<LeaveRecommendView> implements LeaveRecommendPresenter {

    private List<LeaveRecommendAnchorBean> recommendList;

    @SuppressLint("HandlerLeak")
    public LeaveRecommendPresenterImpl(Context context, LeaveRecommendView view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadRecommendList(String record_id) {
        // The loading view is shown before the request, so the view must already be built.
        mView.showInitLoadingView();
        AnchorFightingService.fetchRecommendList(record_id)
                .map(ResponseTransformers.<List<LeaveRecommendAnchorBean>>dataTransformer())
                .subscribeWith(new SimpleObserver<List<LeaveRecommendAnchorBean>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.showInitFailedView(msg);
                    }

                    // Toasts are turned off for both error kinds, so failures reach the user only
                    // through handleException and the failure view.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(List<LeaveRecommendAnchorBean> result) {
                        // Order matters: loading is hidden and the list set first, then a null
                        // result re-shows the failure view. Example: an empty list hides loading,
                        // sets no items, then calls showEmptyView.
                        mView.hideInitLoadingView();
                        recommendList = result;
                        mView.showRecommendList(recommendList);
                        if (recommendList == null) {
                            mView.showInitFailedView(StringDecoder.decode(""));
                        } else if (recommendList.isEmpty()) {
                            mView.showEmptyView();
                        }
                    }
                });
    }

}
