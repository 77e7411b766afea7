/*
 * Shows a paged list of home user items with a full-screen loading view, pull-to-refresh and
 * load-more paging, acting as the view side of a presenter pair. initEventAndData finds the views,
 * wires refresh, load-more and item-child clicks to the presenter and adapter, then starts the
 * first load with init. The presenter answers through the NewUserView callbacks, which switch the
 * loading view's states, replace or append the adapter's data and reset the refresh and load-more
 * indicators. onConfirm and onCancel pause and resume the adapter.
 */
package com.galdalia.makefriend.business.home.child.newuser;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.utils.DiscountDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.business.home.child.BaseChildFragment;
import com.galdalia.makefriend.business.home.child.HomeUserItem;
import com.galdalia.makefriend.business.home.child.NewAndFocusUserAdapter;
import com.galdalia.makefriend.constant.HomeTab;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class NewUserFragment extends BaseChildFragment<NewUserPresenter> implements NewUserView {

    /**
     * Assigned in initEventAndData; the view callbacks below use these fields without null checks,
     * so they must not run before that method.
     */
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private NewAndFocusUserAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_new_user;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);

        // A pull gesture restarts paging from page one through the presenter, which ends the
        // spinner with finishRefresh on both success and failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        adapter = new NewAndFocusUserAdapter(mActivity, recyclerView);
        // Scrolling near the end asks the presenter for the next page; the result arrives as
        // showByAddMoreList plus one of the load-more state callbacks.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Looks up the row through the fragment's adapter field rather than the callback
                // parameter, so getItem returns the typed HomeUserItem.
                HomeUserItem item = NewUserFragment.this.adapter.getItem(position);
                long userId = item.getIUserId();
                if (id == R.id.rl_content) {
                    // Playback is paused before leaving for the user's page, which is passed the
                    // numeric id as a string.
                    onConfirm();
                    PageNavigator.sendPageAction(mActivity, userId + "");
                } else if (id == R.id.iv_sound_play) {
                    NewUserFragment.this.adapter.toggleSound(position);
                } else if (id == R.id.rl_mizu_price_dialog) {
                    DiscountDialog.show(mActivity);
                }
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // Runs last because init immediately calls showInitLoadingView, which needs loadingView
        // found above.
        mPresenter.init();
    }

    @Override
    protected NewUserPresenter initPresenter() {
        return new NewUserPresenterImpl(mActivity, this);
    }

    @Override
    public void onConfirm() {
        // The adapter is null until initEventAndData has run, so earlier calls do nothing.
        if (adapter != null) {
            adapter.onPause();
        }

    }

    @Override
    public void onCancel() {
        if (adapter != null) {
            adapter.onResume();
        }

    }
    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.hideLoading();
    }

    @Override
    public void showInitFailedView(String message) {
        // The retry button reruns the whole first load, showing the loading view again.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showList(ArrayList<HomeUserItem> lists) {
        adapter.setNewData(lists);
        // refreshCurrentVideo runs 200 ms later on the UI thread, after setNewData has returned
        // and the list has had a chance to lay out the new rows.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.refreshCurrentVideo();
            }
        }, 200);
        hideInitLoadingView();
    }

    @Override
    public void showByAddMoreList(ArrayList<HomeUserItem> lists) {
        adapter.addData(lists);
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public String getTitle() {
        return HomeTab.NEW.getName();
    }
}
