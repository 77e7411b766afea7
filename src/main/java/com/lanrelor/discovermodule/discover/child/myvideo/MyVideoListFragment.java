/*
 * Shows the signed-in user's own short videos in a two-column grid with endless paging, reusing
 * the recommend grid's item adapter. Its nested presenter fetches a page for the session's user id
 * and calls showVideos or showLoadFailed; only a successful page moves the page counter. Tapping a
 * tile opens the swipeable video list with a snapshot of the loaded videos, the last loaded page
 * and the tapped index.
 */
package com.lanrelor.discovermodule.discover.child.myvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.RecommendVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.lanrelor.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-我的视频(女神): 自己发布的小视频
 */
public class MyVideoListFragment extends BaseMvpFragment<MyVideoPresenterContract> {

    private RecommendVideoFragment.VideoGridAdapter adapter;
    /**
     * Highest page loaded so far. Load-more asks for page + 1, and a failure leaves this value as
     * it is, so the same page is retried.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_video_grid;
    }

    @Override
    protected MyVideoPresenterContract initPresenter() {
        return new MyVideoPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_video_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        adapter = new RecommendVideoFragment.VideoGridAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Passes a new ArrayList copy, together with the current page and the tapped
                // position, so later appends to the adapter's data do not change the list handed
                // to the next screen.
                DiscoverNavigator.openVideoList(mActivity, new ArrayList<>(adapter.getData()), page, position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadVideos(page + 1);
            }
        }, recyclerView);
        mPresenter.loadVideos(1);
    }

    void showVideos(int loadedPage, List<RecommendVideo> videos) {
        page = loadedPage;
        // A first page replaces the grid and any later page is appended; for example, page 3 adds
        // its tiles after those from pages 1 and 2.
        if (loadedPage == 1) {
            adapter.setNewData(videos);
        } else {
            adapter.addData(videos);
        }
        // An empty page ends load-more; otherwise the footer is reset so the next scroll can
        // request page + 1.
        if (videos.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    void showLoadFailed() {
        adapter.loadMoreFail();
    }

    static class MyVideoPresenter extends BaseMvpPresenter<MyVideoListFragment> implements MyVideoPresenterContract {

        MyVideoPresenter(Context context, MyVideoListFragment view) {
            super(context, view);
        }

        @Override
        public void loadVideos(final int page) {
            // The user id is read from the session on every call, so the grid follows whoever is
            // signed in at load time.
            String userId = UserSessionManager.getInstance(mContext).getUserId2();
            DiscoverApi.fetchMyVideos(page, userId)
                    .map(ResponseTransformers.<List<RecommendVideo>>dataTransformer())
                    .subscribe(new SimpleObserver<List<RecommendVideo>>(mView, mCompositeDisposable) {
                        @Override
                        public void handleResult(List<RecommendVideo> data) {
                            mView.showVideos(page, data);
                        }

                        @Override
                        public void handleException(Throwable e, String code, String message) {
                            mView.showLoadFailed();
                        }
                    });
        }
    }
}
