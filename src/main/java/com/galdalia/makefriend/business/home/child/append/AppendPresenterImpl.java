/*
 * Loads the user list page by page from ApiClient and reports each outcome to an AppendView. page
 * holds the last page requested, and listGeneration counts list resets. loadInitData and refresh
 * set page to 1 and bump the generation. loadMore advances page and remembers the generation it
 * started under, so if a reset happens while it waits, its reply is dropped. Each response passes
 * through dataTransformer before the SimpleObserver callbacks run. loadInitData and loadMore turn
 * both toast flags off and show failures in the view instead, while refresh keeps the observer's
 * own toast behaviour.
 */
package com.galdalia.makefriend.business.home.child.append;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;

import java.util.ArrayList;
import java.util.List;

public class AppendPresenterImpl extends BaseMvpPresenter<AppendView> implements AppendPresenter {

    /**
     * Last page requested; it is 0 until the first load sets it to 1.
     */
    private long page;

    /**
     * Incremented by every reset, so a load-more reply can tell whether the list it would append
     * to has since been replaced.
     */
    private int listGeneration;


    public AppendPresenterImpl(Context context, AppendView view) {
        super(context, view);
    }

    @Override
    public void refresh(String key) {
        this.page = 1;
        listGeneration++;
        ApiClient.getRecommendUserList(page, key)
                .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<GetRecommendUserListRespBean>(mView) {

                    @Override
                    public void handleResult(GetRecommendUserListRespBean getRecommendUserListRespBean) {
                        mView.finishRefresh();
                        List<RecommendUser> dataList = getRecommendUserListRespBean.getLists();
                        // A null or empty first page is shown as the empty state rather than as an
                        // empty list.
                        if (dataList == null || dataList.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList<RecommendUser>) dataList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // On failure only the spinner stops, and the rows already on screen are
                        // kept.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void loadInitData(String key) {
        this.page = 1;
        listGeneration++;
        // The loading cover goes up before the request. It is hidden on success and replaced by
        // the error view on failure.
        mView.showInitLoadingView();
        ApiClient.getRecommendUserList(page, key)
                .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<GetRecommendUserListRespBean>(mView) {

                    @Override
                    public void handleResult(GetRecommendUserListRespBean getRecommendUserListRespBean) {
                        mView.hideInitLoadingView();
                        List<RecommendUser> dataList = getRecommendUserListRespBean.getLists();
                        if (dataList == null || dataList.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList<RecommendUser>) dataList);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.showInitFailedView(message);
                    }
                });
    }

    @Override
    public void loadMore(String key) {
        // Example: after page 2 has loaded, this asks for page 3. If that request fails, page goes
        // back to 2, so the next scroll asks for page 3 again.
        page++;
        // Captured so the callbacks can compare it with the counter when the reply arrives.
        final int generation = listGeneration;
        ApiClient.getRecommendUserList(page, key)
                .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<GetRecommendUserListRespBean>(mView) {

                    @Override
                    public void handleResult(GetRecommendUserListRespBean getRecommendUserListRespBean) {
                        // A reset ran while this request was out, so these rows belong to the old
                        // list. The load-more footer is cleared and nothing is appended.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.finishRefresh();
                        List<RecommendUser> dataList = getRecommendUserListRespBean.getLists();
                        if (dataList == null || dataList.isEmpty()) {
                            // A null or empty page marks the end of the list.
                            mView.showLoadMoreEnd();
                        } else {
                            // Clears the loading footer, then appends the new rows.
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<RecommendUser>) dataList);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // For a stale failure, page is not rolled back, because the reset has
                        // already set it anew.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        page--;
                    }
                });
    }

}
