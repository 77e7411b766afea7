/*
 * Shows live rooms in a two-column grid and hands every user action to a presenter, which reports
 * back through the view methods below. Setup finds the views, then wires three actions to the
 * presenter: pull-to-refresh reloads, reaching the list end fetches the next page, and a tapped
 * item opens its room by record id. The loading view covers the first load's progress,
 * error-with-retry and empty states, while the adapter tracks load-more progress and holds the
 * rows.
 */
package com.meldenex.livemodule.business.livelist.child.newuser;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BaseMvpFragment;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldenex.livemodule.LiveRouter;
import com.meldenex.livemodule.R;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;
import com.meldenex.livemodule.business.livelist.adapter.LiveListAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class NewUserFragment extends BaseMvpFragment<NewUserPresenter> implements NewUserView {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Typed as LiveListAdapter so that getItem returns a LiveRoomInfoBean without a cast.
     */
    private LiveListAdapter adapter;

    @Override
    protected NewUserPresenter initPresenter() {
        return new NewUserPresenterImpl(mActivity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live_child_new_user;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refreshData();
            }
        });

        adapter = new LiveListAdapter();
        // The listener is bound to the recycler view so the adapter can ask for the next page when
        // the user scrolls to the end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click parameter named adapter shadows the field, so the typed field is
                // reached through NewUserFragment.this.
                LiveRoomInfoBean item = NewUserFragment.this.adapter.getItem(position);
                // If no item is found for the tapped position, nothing is opened.
                if (item == null) {
                    return;
                }
                // The route takes the room's record id as a string, so the numeric id is converted
                // first.
                LiveRouter.openLiveRoute(mActivity, String.valueOf(item.getRecord_id()));
            }
        });

        // The first load starts only after every view, listener and the adapter is set up, because
        // the presenter's replies call into loadingView, refreshLayout and adapter.
        mPresenter.init();
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        //加载动画
        loadingView.startAnimation();
        loadingView.showLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    @Override
    public void showInitFailedView(String errorMsg) {
        // Retry calls init again, which resets paging to the first page and shows the loading view
        // once more.
        loadingView.showError(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showLoadMoreFailed() {
        // Lets the adapter offer a retry of the same page; the presenter has already stepped its
        // page back.
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        // Marks the list as having no further pages, so scrolling to the end stops asking for
        // more.
        adapter.loadMoreEnd();
    }

    @Override
    public void showList(ArrayList<LiveRoomInfoBean> list) {
        // Replaces all rows; used for first-page results from both the first load and a refresh.
        adapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<LiveRoomInfoBean> list) {
        // Appends a later page below the existing rows.
        adapter.addData(list);
    }


    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
