/*
 * Shows the paged movie list and sends user actions to a MovieVipPresenterImpl it creates:
 * start-up calls init, pull-to-refresh calls refreshData, and scrolling to the end calls
 * getMoreData once a page is shown. The presenter answers through the MovieVipView methods. These
 * switch the LoadingView overlay between loading, error and empty states and drive the adapter's
 * data and load-more footer. Tapping a row opens VideoDetailActivity with that item's movie id.
 */
package com.syrevia.privatemodule.business.child.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.VideoListResp;
import com.syrevia.privatemodule.business.activity.VideoDetailActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.List;

/**
 * 影视vip列表
 */
public class MovieVipFragment extends BaseMvpFragment<MovieVipPresenter> implements MovieVipView {

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MovieVipAdapter adapter;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) getView().findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) getView().findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rcy_content);
        adapter = new MovieVipAdapter(mActivity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoListResp.MovieListItemData item = (VideoListResp.MovieListItemData) MovieVipFragment.this.adapter.getItem(position);
                VideoDetailActivity.actionStart(getContext(), item.getMovie_id());
            }
        });
        // Orientation 1 is vertical, matching the layout manager. The default divider drawable is
        // replaced by the custom one.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 1);
        decoration.setDrawable(mActivity.getDrawable(R.drawable.private_custom_divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        // Runs last so the adapter and refresh listener are in place before any result arrives.
        mPresenter.init();
    }

    @Override
    protected MovieVipPresenter initPresenter() {
        return new MovieVipPresenterImpl(mActivity, this);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showInitLoadFailed(String message) {
        loadingView.setVisibility(View.VISIBLE);
        // Retry restarts from init, which resets to page 1 and shows the loading state again.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showMovies(List<VideoListResp.MovieListItemData> items) {
        // Registered only once a page is shown, so no next-page request starts before the first
        // page. showMovies runs after init and after each successful refresh, so the listener is
        // set again each time.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        // Replaces the whole list, since both first load and refresh deliver page 1.
        adapter.setNewData(items);
        // Also clears an empty or error overlay left over when a refresh brings data back.
        hideInitLoadingView();
    }

    @Override
    public void appendMovies(List<VideoListResp.MovieListItemData> items) {
        if (adapter != null) {
            adapter.addData(items);
        }
    }


    @Override
    public void showDataEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        // The overlay stays in its empty state until a later showMovies hides it.
        loadingView.showEmpty();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }


    @Override
    public void showLoadMoreEnd() {
        if (adapter != null) {
            // Tells the adapter there are no more pages, so it stops asking for more.
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        if (adapter != null) {
            // Ends the current load-more so the adapter can request the next page on a later
            // scroll to the end.
            adapter.loadMoreComplete();

        }
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }
}
