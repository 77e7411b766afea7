/*
 * Shows recommended short videos in a two-column grid that pages on scroll. On start the nested
 * presenter fetches page 1; each load-more asks for page + 1, and the presenter reports back
 * through showVideos or showLoadFailed. Tapping a tile hands a copy of all loaded videos, the
 * current page and the tapped index to DiscoverNavigator. The public VideoGridAdapter is also used
 * by the own-video grid.
 */
package com.lanrelor.discovermodule.discover.child.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.model.RecommendVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.mvp.BaseView;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-推荐: 推荐小视频的宫格列表, 点击进入小视频滑动页
 */
public class RecommendVideoFragment extends BaseMvpFragment<RecommendPresenterContract> {

    private VideoGridAdapter adapter;
    /**
     * Page of the last successful load. It starts at 1 and advances only in showVideos, so after a
     * failure the same next page is requested again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_video_grid;
    }

    @Override
    protected RecommendPresenterContract initPresenter() {
        return new RecommendPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_video_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        adapter = new VideoGridAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Copying the data keeps the list given to the video screen fixed, even if more
                // pages are appended here later.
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
        // Page 1 resets the grid; pages 2 and up are appended in order.
        if (loadedPage == 1) {
            adapter.setNewData(videos);
        } else {
            adapter.addData(videos);
        }
        // An empty result marks the end of the feed so the adapter stops asking; a non-empty one
        // just completes this load.
        if (videos.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    void showLoadFailed() {
        adapter.loadMoreFail();
    }

    static class RecommendPresenter extends BaseMvpPresenter<RecommendVideoFragment> implements RecommendPresenterContract {

        RecommendPresenter(android.content.Context context, RecommendVideoFragment view) {
            super(context, view);
        }

        @Override
        public void loadVideos(final int page) {
            // Unlike the own-video presenter, this sends no user id; only the page number selects
            // the results.
            DiscoverApi.fetchRecommendVideos(page)
                    .map(ResponseTransformers.<List<RecommendVideo>>dataTransformer())
                    .subscribe(new SimpleObserver<List<RecommendVideo>>(mView, mCompositeDisposable) {
                        @Override
                        public void handleResult(List<RecommendVideo> data) {
                            // page is the one that was requested, captured by the callback, so the
                            // reply sets the fragment's page to the page it actually carries.
                            mView.showVideos(page, data);
                        }

                        @Override
                        public void handleException(Throwable e, String code, String message) {
                            mView.showLoadFailed();
                        }
                    });
        }
    }

    /** 视频宫格条目 */
    public static class VideoGridAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {

        public VideoGridAdapter() {
            super(R.layout.discover_item_video_grid);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendVideo item) {
            helper.setText(R.id.tv_video_praise_num, item.getPraise_num());
            helper.setGone(R.id.iv_video_lock, item.getPay_status() != 1);
        }
    }
}
