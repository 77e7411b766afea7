/*
 * Hosts one list tab: a loading overlay, a pull-to-refresh layout and a RecyclerView fed by
 * MiLiTabJSAdapter. The tab type arrives in the arguments set by newInstance, survives recreation
 * through the saved state, and is passed to the presenter at startup. The presenter then drives
 * the screen through the MiLiTabJSView callbacks, and pulls and retry taps call back into it.
 */
package com.garlelix.userinfo.business.mypacket.child.tabjs;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BaseMvpFragment;
import com.dralefen.StringDecoder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;
import com.garlelix.userinfo.constant.MiLiIncomeTab;
import com.garlelix.userinfo.constant.MiLiIncomeType;

import java.util.ArrayList;

public class MiLiTabJSFragment extends BaseMvpFragment<MiLiTabJSPresenter> implements MiLiTabJSView {

  /**
   * Shared bundle key for newInstance, initEventAndData and onSaveInstanceState; all three must
   * use it for the tab type to round-trip.
   */
  private static final String ARG_TAB_ITEM = StringDecoder.decode("");

  private YRRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private LoadingView loadingView;
  private MiLiIncomeType tabItem;
  /**
   * Created with the fragment, so it exists before initView attaches it to the RecyclerView.
   */
  private MiLiTabJSAdapter adapter = new MiLiTabJSAdapter();

  private void initView() {
    loadingView = mContentView.findViewById(R.id.loading_init);
    refreshLayout = mContentView.findViewById(R.id.refresh_view);
    recyclerView = mContentView.findViewById(R.id.rv_video_list);

    // A pull reuses the tab and date held by the presenter, which calls finishRefresh whether the
    // request succeeds or fails.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.refreshData();
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }

  @Override public void finishRefresh() {
    refreshLayout.finishRefresh();
  }

  @Override protected int getLayoutId() {
    return R.layout.userinfo_fragment_mili_income_detail_js_child;
  }

  @Override public CharSequence getTitle() {
    return MiLiIncomeTab.JSDetail.getName();
  }

  @Override public void hideInitLoadingView() {
    loadingView.setVisibility(View.GONE);
    loadingView.stopLoading();
  }

  @Override protected void initEventAndData(Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      tabItem = (MiLiIncomeType) bundle.getSerializable(ARG_TAB_ITEM);
    }
    // Saved state is read after the arguments, so a value restored on recreation overrides the
    // original argument.
    if (savedInstanceState != null) {
      tabItem = (MiLiIncomeType) savedInstanceState.getSerializable(ARG_TAB_ITEM);
    }
    // Views must be bound before loadData, because the presenter immediately calls
    // showInitLoadingView.
    initView();
    mPresenter.loadData(tabItem);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(ARG_TAB_ITEM, tabItem);
  }

  @Override public void startRefresh() {
    // Shows the refresh indicator after a 100 ms delay.
    refreshLayout.autoRefresh(100);
  }

  @Override public void showDataEmpty() {
    loadingView.setVisibility(View.VISIBLE);
    loadingView.showEmpty();
  }

  @Override public void showInitFailedView(String msg) {
    loadingView.setVisibility(View.VISIBLE);
    // Retry reloads the same tab through the full loading-overlay path rather than a pull refresh.
    loadingView.showError(msg, new View.OnClickListener() {
      @Override public void onClick(View v) {
        mPresenter.loadData(tabItem);
      }
    });
  }

  @Override public void showInitLoadingView() {
    loadingView.setVisibility(View.VISIBLE);
    loadingView.showLoading();
  }

  @Override public void showList(ArrayList<MiLiJSDetailBean.ListBean> data) {
    adapter.setNewData(data);
  }

  /**
   * Puts the tab type in the arguments so that a recreated fragment still has it.
   */
  public static MiLiTabJSFragment newInstance(MiLiIncomeType tabItem) {
    MiLiTabJSFragment fragment = new MiLiTabJSFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(ARG_TAB_ITEM, tabItem);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected MiLiTabJSPresenter initPresenter() {
    return new MiLiTabJSPresenterImpl(mActivity, this);
  }
}
