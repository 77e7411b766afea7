/*
 * Shows one user's live rooms in a two-column grid with pull-to-refresh, paged load-more and
 * tap-to-open. newInstance packs the user id into the fragment arguments, and initEventAndData
 * reads it back before wiring the gestures to the presenter and starting the first load. The
 * presenter then calls back through the AppendView methods to move the screen between loading,
 * error, empty and list states. userId is shared by every request, so the arguments have to be set
 * before the fragment's setup runs.
 */
package com.meldenex.livemodule.business.livelist.child.append;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldenex.livemodule.LiveRouter;
import com.meldenex.livemodule.R;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;
import com.meldenex.livemodule.business.livelist.adapter.LiveListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

/**
 * 指定用户的直播列表的fragment
 */
public class AppendFragment extends BaseMvpFragment<AppendPresenter> implements AppendView {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LiveListAdapter adapter;

    /**
     * Read from the arguments in initEventAndData; if no arguments were set it stays null, and
     * that null is passed to every presenter request.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live_append_user;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        if (getArguments() != null) {
            getArguments().getInt(StringDecoder.decode(""), 1);
            userId = getArguments().getString(StringDecoder.decode(""));
        }

        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);


        // A pull reloads page 1 without the full-screen loading view; the presenter ends the
        // spinner through finishRefresh on both success and failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshList(userId);
            }
        });

        mPresenter.loadFirstPage(userId);

        adapter = new LiveListAdapter();
        // The adapter fires this when the grid is scrolled near its end, and the presenter must
        // answer with loadMoreComplete, loadMoreEnd or loadMoreFail so the adapter knows whether
        // to fire again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadNextPage(userId);
            }
        }, recyclerView);
        // Two cells per row, so rows fill left to right in list order.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's own adapter field rather than the callback parameter,
                // and returns quietly when no item is found at the tapped position.
                LiveRoomInfoBean bean = (LiveRoomInfoBean) AppendFragment.this.adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // The room's record id is turned into a string because the route takes text.
                LiveRouter.openLiveRoute(mActivity, String.valueOf(bean.getRecord_id()));
            }
        });
    }

    @Override
    protected AppendPresenter initPresenter() {
        return new AppendPresenterImpl(mActivity, this);
    }

    @Override
    public void showInitLoadingView() {
        // Made visible first because hideInitLoadingView sets it to GONE, so an earlier hide would
        // otherwise keep it out of sight.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startLoadingAnimation();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoadingAnimation();
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showInitFailedView(String errorString) {
        // The retry button reruns loadFirstPage, which resets paging to page 1 and shows the
        // loading state again.
        loadingView.showError(errorString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadFirstPage(userId);
            }
        });
    }

    @Override
    public void showList(ArrayList<LiveRoomInfoBean> list) {
        // setNewData replaces all rows, while showByAddMoreList below appends them after the
        // existing ones.
        adapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<LiveRoomInfoBean> list) {
        adapter.addData(list);
    }

    @Override
    public void showLoadMoreEnd() {
        // Called when a page comes back empty, so the adapter stops asking for further pages.
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * 创建一个AppendFragment实例
     * @param liveTypeForListFragment 用来创建的是哪种 直播列表fragment
     */
    public static AppendFragment newInstance(int liveTypeForListFragment, String userId) {
        // Both values go into the arguments so they can be read back in initEventAndData.
        AppendFragment appendFragment = new AppendFragment();
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(""), liveTypeForListFragment);
        args.putString(StringDecoder.decode(""), userId);
        appendFragment.setArguments(args);
        return appendFragment;
    }
}
