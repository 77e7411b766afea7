/*
 * Shows the paged income detail list for one MiLiIncomeType, which arrives through newInstance
 * arguments or restored instance state and is saved again on every save. Startup wires the views,
 * then asks the presenter for the first page; the presenter answers through the MiLiIncomeView
 * callbacks, which replace or extend the adapter data, end load-more, or switch the LoadingView
 * between loading, error and empty. Pull-to-refresh goes to refreshData and scrolling to the end
 * of the list goes to getMoreData.
 */
package com.garlelix.userinfo.business.mypacket.child.tabincome;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BaseMvpFragment;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.MiLiIncomeDetailBean;
import com.garlelix.userinfo.constant.MiLiIncomeTab;
import com.garlelix.userinfo.constant.MiLiIncomeType;

import java.util.ArrayList;

/**
 * 米粒收益 收益明细
 */

public class MiLiIncomeFragment extends BaseMvpFragment<MiLiIncomePresenterContract>
    implements MiLiIncomeView {

  /**
   * Shared by newInstance, initEventAndData and onSaveInstanceState, so the type is written and
   * read under the same key.
   */
  private static final String argKey = StringDecoder.decode("");

  private RecyclerView recyclerView;

  private YRRefreshLayout refreshLayout;

  private LoadingView loadingView;
  private MiLiIncomeType incomeParam;
  /**
   * Created with the fragment, before any view exists; initView attaches it to the RecyclerView.
   */
  private MiLiIncomeAdapter adapter = new MiLiIncomeAdapter();

  @Override protected int getLayoutId() {
    return R.layout.userinfo_fragment_mili_income_detail_income_child;
  }

  @Override protected void initEventAndData(Bundle savedInstanceState) {
    Bundle arguments = getArguments();

    if (arguments != null) {
      incomeParam = (MiLiIncomeType) arguments.getSerializable(argKey);
    }

    // Checked after the arguments, so a restored value replaces the argument value when both are
    // present.
    if (savedInstanceState != null) {
      incomeParam = (MiLiIncomeType) savedInstanceState.getSerializable(argKey);
    }

    // Must run before loadData, since loadData immediately calls showInitLoadingView, and later
    // callbacks use refreshLayout and the adapter.
    initView();

    mPresenter.loadData(incomeParam);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(argKey, incomeParam);
  }

  private void initView() {

    loadingView = mContentView.findViewById(R.id.loading_init);
    refreshLayout = mContentView.findViewById(R.id.refresh_view);
    recyclerView = mContentView.findViewById(R.id.rv_video_list);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.refreshData();
      }
    });

    // The listener is bound to the RecyclerView so the adapter can request the next page as the
    // user scrolls near the end.
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        mPresenter.getMoreData();
      }
    }, recyclerView);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }

  @Override public void showList(ArrayList<MiLiIncomeDetailBean.ListBean> data) {
    // Replaces the whole list; used for the first page and for refreshes, while showByAddMoreList
    // appends later pages.
    adapter.setNewData(data);
  }

  @Override public void finishRefresh() {
    refreshLayout.finishRefresh();

  }

  @Override public void onDateChanged() {
    // Starts the layout's automatic refresh after a 100 ms delay when the selected date changes.
    refreshLayout.autoRefresh(100);

  }

  @Override public void showByAddMoreList(ArrayList<MiLiIncomeDetailBean.ListBean> data) {
    adapter.addData(data);
  }

  @Override public void showLoadMoreFailed() {
    adapter.loadMoreFail();
  }

  @Override public void showLoadMoreEnd() {
    adapter.loadMoreEnd();
  }

  @Override public void showLoadMoreComplete() {
    adapter.loadMoreComplete();
  }

  @Override public void showInitLoadingView() {
    loadingView.setVisibility(View.VISIBLE);
    loadingView.showLoading();
  }

  @Override public void hideInitLoadingView() {
    loadingView.setVisibility(View.GONE);
    loadingView.hideLoading();
  }

  @Override public void showInitFailedView(String errorMessage) {
    loadingView.setVisibility(View.VISIBLE);
    // Retrying reruns loadData with the same type, which shows the loading state again and
    // restarts from page 1.
    loadingView.showError(errorMessage, new View.OnClickListener() {
      @Override public void onClick(View v) {
        mPresenter.loadData(incomeParam);
      }
    });
  }

  @Override public void showDataEmpty() {
    loadingView.setVisibility(View.VISIBLE);
    loadingView.showEmpty();
  }

  @Override public CharSequence getTitle() {
    // The title comes from the tab constant, so it is the same for every income type.
    return MiLiIncomeTab.IncomeDetail.getName();
  }

  @Override protected MiLiIncomePresenterContract initPresenter() {
    // The presenter receives the host activity as its context and this fragment as its view.
    return new MiLiIncomePresenter(mActivity, this);
  }

  /**
   * The type is stored in the arguments so it is available again when the fragment is recreated.
   */
  public static MiLiIncomeFragment newInstance(MiLiIncomeType incomeType) {
    MiLiIncomeFragment incomeFragment = new MiLiIncomeFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(argKey, incomeType);
    incomeFragment.setArguments(bundle);

    return incomeFragment;
  }
}
