/*
 * Loads pages of new users from ApiClient and reports each outcome to a NewUserView. init and
 * refreshData both restart at page one, differing in the feedback they give the view; getMoreData
 * advances the page counter. Every restart bumps a generation counter, and a load-more response
 * that comes back after such a restart is dropped, only closing the load-more footer, so old page
 * data is never appended to the fresh list.
 */
package com.galdalia.makefriend.business.home.child.newuser;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.GetNewUserListRespBean;
import com.galdalia.makefriend.business.home.child.HomeUserItem;

import java.util.ArrayList;
import java.util.List;

public class NewUserPresenterImpl extends BaseMvpPresenter<NewUserView> implements NewUserPresenter {

    /**
     * Last page requested; 1 after init or refreshData, incremented before each load-more request.
     */
    private long currentPage;

    /**
     * Counts list restarts so a load-more callback can tell whether the list it was fetched for is
     * still the one shown.
     */
    private int listGeneration;

    public NewUserPresenterImpl(Context context, NewUserView view) {
        super(context, view);
    }

    @Override
    public void init() {


        // Error and business toasts are switched off below because failures are shown in the
        // loading view instead, with a retry.
        currentPage = 1;
        listGeneration++;
        mView.showInitLoadingView();
        ApiClient.getNewUserList(currentPage)
                .map(ResponseTransformers.<GetNewUserListRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<GetNewUserListRespBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        NewUserPresenterImpl.this.mView.showInitFailedView(msg);
                    }

                    @Override
                    public void handleResult(GetNewUserListRespBean result) {
                        NewUserPresenterImpl.this.mView.hideInitLoadingView();
                        List<HomeUserItem> lists = result.getLists();
                        // A null or empty first page shows the empty state rather than an empty
                        // list.
                        if (lists != null && !lists.isEmpty()) {
                            NewUserPresenterImpl.this.mView.showList((ArrayList<HomeUserItem>) lists);
                        } else {
                            NewUserPresenterImpl.this.mView.showDataEmpty();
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
                });
    }

    @Override
    public void refreshData() {
        currentPage = 1;
        listGeneration++;
        ApiClient.getNewUserList(currentPage)
                .map(ResponseTransformers.<GetNewUserListRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<GetNewUserListRespBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        NewUserPresenterImpl.this.mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetNewUserListRespBean result) {
                        NewUserPresenterImpl.this.mView.finishRefresh();
                        List<HomeUserItem> lists = result.getLists();
                        if (lists != null && !lists.isEmpty()) {
                            NewUserPresenterImpl.this.mView.showList((ArrayList<HomeUserItem>) lists);
                        } else {
                            NewUserPresenterImpl.this.mView.showDataEmpty();
                        }
                    }
                });
    }

    @Override
    public void getMoreData() {

        currentPage++;
        // Example: load-more for page 2 is in flight with generation 1 when a pull refresh sets
        // currentPage to 1 and the generation to 2; the late reply sees 1 != 2 and is discarded.
        final int generation = listGeneration;
        ApiClient.getNewUserList(currentPage)
                .map(ResponseTransformers.<GetNewUserListRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<GetNewUserListRespBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A stale failure must not decrement currentPage, since the restart has
                        // already reset it; the footer is simply closed.
                        if (generation != listGeneration) {
                            NewUserPresenterImpl.this.mView.showLoadMoreComplete();
                            return;
                        }
                        NewUserPresenterImpl.this.mView.showLoadMoreFailed();
                        // Rolls back the increment so the next load-more asks for the same page
                        // again: currentPage 3 fails and returns to 2, and the retry requests 3.
                        currentPage--;
                    }

                    @Override
                    public void handleResult(GetNewUserListRespBean result) {
                        if (generation != listGeneration) {
                            NewUserPresenterImpl.this.mView.showLoadMoreComplete();
                            return;
                        }
                        NewUserPresenterImpl.this.mView.finishRefresh();
                        List<HomeUserItem> lists = result.getLists();
                        if (lists != null && !lists.isEmpty()) {
                            NewUserPresenterImpl.this.mView.showLoadMoreComplete();
                            NewUserPresenterImpl.this.mView.showByAddMoreList((ArrayList<HomeUserItem>) lists);
                        } else {
                            // An empty or null page means there is nothing after it, so the footer
                            // switches to its end state.
                            NewUserPresenterImpl.this.mView.showLoadMoreEnd();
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
                });
    }
}
