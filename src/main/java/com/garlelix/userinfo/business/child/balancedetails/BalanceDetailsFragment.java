/*
 * Hosts one balance history list whose type is fixed at creation and read back from the arguments.
 * The fragment wires pull-to-refresh and load-more events to the presenter and passes the stored
 * type on each call. The presenter answers through the view methods, which swap the adapter's
 * data, drive its load-more footer and switch the loading overlay between loading, empty, failed
 * and hidden.
 */
package com.garlelix.userinfo.business.child.balancedetails;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.BalancedetailsItem;

import java.util.ArrayList;

public class BalanceDetailsFragment extends BaseMvpFragment<BalanceDetailsPresenterContract> implements BalanceDetailsView {

    /**
     * Selects the data source in the presenter: 0 for the detail endpoint, any other value for the
     * summary endpoint.
     */
    private int balanceType;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BalanceDetailsAdapter adapter;

    public static BalanceDetailsFragment newInstance(int balanceType) {
        BalanceDetailsFragment fragment = new BalanceDetailsFragment();
        Bundle bundle = new Bundle();
        // The key written here must match the one read in initEventAndData, or the type falls back
        // to 0.
        bundle.putInt(StringDecoder.decode(""),balanceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finishRefresh() {
        this.refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_balancedetails_fragment;
    }

    @Override
    public void hideInitLoadingView() {
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // A missing argument yields 0, which selects the detail list.
        balanceType = getArguments().getInt(StringDecoder.decode(""),0);
        this.loadingView = (LoadingView) this.mContentView.findViewById(R.id.loading_init);
        this.refreshLayout = (YRRefreshLayout) this.mContentView.findViewById(R.id.refresh_view);
        this.recyclerView = (RecyclerView) this.mContentView.findViewById(R.id.rv_video_list);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((BalanceDetailsPresenterContract) BalanceDetailsFragment.this.mPresenter).refresh(balanceType);
            }
        });

        this.adapter = new BalanceDetailsAdapter();
        // Binding the listener to the RecyclerView lets the adapter fire it when the user scrolls
        // to the end of the list.
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((BalanceDetailsPresenterContract) BalanceDetailsFragment.this.mPresenter).loadMore(balanceType);
            }
        }, this.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);

        // The first load runs last, after the adapter is attached, because its callbacks write
        // into the adapter and the overlay.
        mPresenter.loadInitial(balanceType);
    }

    @Override
    public void showByAddMoreList(ArrayList<BalancedetailsItem> list) {
        // Appends one page to the rows already shown.
        this.adapter.addData(list);
    }

    @Override
    public void showDataEmpty() {
        this.loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String reason) {
        // The retry action reloads from page 1 with the same type.
        this.loadingView.showFailed(reason, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BalanceDetailsPresenterContract) BalanceDetailsFragment.this.mPresenter).loadInitial(balanceType);
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
    }

    @Override
    public void showList(ArrayList<BalancedetailsItem> list) {
        // Replaces all rows, so a refresh drops any pages appended earlier.
        this.adapter.setNewData(list);
        this.hideInitLoadingView();
    }

    @Override
    public void showLoadMoreComplete() {
        this.adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        this.adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        this.adapter.loadMoreFail();
    }

    @Override
    protected BalanceDetailsPresenterContract initPresenter() {
        return new BalanceDetailsPresenter(this.mActivity, this);
    }

    @Override
    public void showGoldName(String goldName ) {
        // Nothing is rebound here; the presenter calls this before showList, whose new data
        // redraws every row with the new unit.
        this.adapter.setGoldName(goldName);
    }

}
