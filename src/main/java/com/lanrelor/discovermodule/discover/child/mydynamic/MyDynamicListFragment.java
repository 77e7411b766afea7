/*
 * Lists the signed-in user's own posts in a vertical list with endless paging. The fragment asks
 * its nested presenter for page 1 on start and for page + 1 whenever the adapter requests more.
 * The presenter fetches that page for the session's user id and calls back showDynamics or
 * showLoadFailed. showDynamics is the only place where page advances.
 */
package com.lanrelor.discovermodule.discover.child.mydynamic;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdalia.makefriend.business.home.child.focus.DynamicAdapter;
import com.garlelix.userinfo.api.UserInfoApi;
import com.lanrelor.discovermodule.R;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

/**
 * 发现-我的动态(女神): 自己发布的动态
 */
public class MyDynamicListFragment extends BaseMvpFragment<MyDynamicPresenterContract> {

    private DynamicAdapter adapter;
    /**
     * Last page that loaded successfully; a failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_video_grid;
    }

    @Override
    protected MyDynamicPresenterContract initPresenter() {
        return new MyDynamicPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_video_grid);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new DynamicAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is read at the moment the adapter asks, so once page 2 has loaded, this
                // requests page 3.
                mPresenter.loadDynamics(page + 1);
            }
        }, recyclerView);
        mPresenter.loadDynamics(1);
    }

    void showDynamics(int loadedPage, List<GetUserDynamicDataRespBean.UserDynamicData> list) {
        page = loadedPage;
        // Page 1 replaces the list, so a first load never keeps stale rows; later pages are
        // appended after the current items.
        if (loadedPage == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // An empty page is taken as the end of the data and stops further load-more requests; a
        // non-empty page only marks the current load as done.
        if (list.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    void showLoadFailed() {
        // Puts the adapter's load-more footer into its failed state instead of ending paging.
        adapter.loadMoreFail();
    }

    static class MyDynamicPresenter extends BaseMvpPresenter<MyDynamicListFragment> implements MyDynamicPresenterContract {

        MyDynamicPresenter(Context context, MyDynamicListFragment view) {
            super(context, view);
        }

        @Override
        public void loadDynamics(final int page) {
            String userId = UserSessionManager.getInstance(mContext).getUserId2();
            UserInfoApi.getDynamicData(page, userId)
                    .map(ResponseTransformers.<List<GetUserDynamicDataRespBean.UserDynamicData>>dataTransformer())
                    .subscribe(new SimpleObserver<List<GetUserDynamicDataRespBean.UserDynamicData>>(mView, mCompositeDisposable) {
                        @Override
                        public void handleResult(List<GetUserDynamicDataRespBean.UserDynamicData> data) {
                            // page is the requested page captured by the callback, so the fragment
                            // learns which page this data belongs to.
                            mView.showDynamics(page, data);
                        }

                        @Override
                        public void handleException(Throwable e, String code, String message) {
                            mView.showLoadFailed();
                        }
                    });
        }
    }
}
