/*
 * Shows a pull-to-refresh list of backpack items fetched with UserInfoApi.getBackpackList(8), and
 * lets the user apply one item by tapping its use-now button. initEventAndData binds the views,
 * adapter and listeners, then starts the first loadData. Later loads come from pull-to-refresh or
 * follow a use request. The items list is shared by reference with the adapter, so each successful
 * load replaces its contents in place and notifies the adapter. Both the first load and any use
 * request finish through hideInitLoadingView, which clears the initial spinner, the refresh
 * animation and the overlay together.
 */
package com.garlelix.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.BackpackBean;
import com.garlelix.userinfo.business.child.backpack.adapter.BackpackChatFrameAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyEntranceAnimationFragment extends BaseMvpFragment {

    /**
     * Backing list handed to the adapter at construction; it is cleared and refilled but never
     * reassigned, so the adapter always renders the current contents.
     */
    private List<BackpackBean> items = new ArrayList<>();
    private BackpackChatFrameAdapter adapter;
    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Called from each network callback, success or failure: hides and stops the first-load
     * spinner, ends a running pull-to-refresh, and hides the overlay that useBackpackItem shows
     * through showLoadingView.
     */
    public void hideInitLoadingView() {
        this.loadingView.setVisibility(View.GONE);
        this.loadingView.stopLoading();
        this.refreshLayout.finishRefresh();
        this.hideLoadingView();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views must be looked up before loadData runs at the end of this method, because its
        // callbacks dereference loadingView, refreshLayout and adapter.
        this.loadingView = mContentView.findViewById(R.id.loading_init);
        this.refreshLayout = mContentView.findViewById(R.id.refresh_view);
        this.recyclerView = mContentView.findViewById(R.id.rv_list);
        this.adapter = new BackpackChatFrameAdapter(items);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(adapter);

        // Only taps on the use-now button act. The position i indexes the same items list the
        // adapter renders, so the id sent belongs to the tapped row.
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.tv_using_now_button) {
                    useBackpackItem(items.get(i).getId());
                }
            }
        });

        loadData();
    }

    /**
     * Shows the overlay, then sends the id. On success the list is reloaded, and that reload's
     * callback hides the overlay. On failure the overlay is hidden at once, the server message is
     * toasted, and the list is still reloaded so the rows reflect what the server now holds.
     */
    public void useBackpackItem(int id) {
        showLoadingView();
        UserInfoApi.sendById(id)
                .map(ResponseTransformers.< Void >dataTransformer())
                .subscribe(new SimpleObserver< Void >(this) {
                    @Override
                    public void handleResult(Void response) {
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        hideInitLoadingView();
                        toastMessage(errorMessage);
                        loadData();
                    }
                });
    }

    /**
     * On success, items is cleared before refilling so rows from an earlier load do not linger; an
     * empty response leaves an empty list. On failure only the indicators stop: the previous rows
     * stay and no message is shown.
     */
    public void loadData() {
        UserInfoApi.getBackpackList(8)
                .map(ResponseTransformers.< List<BackpackBean> >dataTransformer())
                .subscribe(new SimpleObserver<  List<BackpackBean> >(this) {
                    @Override
                    public void handleResult(List<BackpackBean> response) {
                        hideInitLoadingView();
                        items.clear();
                        items.addAll(response);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        hideInitLoadingView();
                    }
                });
    }

    /**
     * The tab title is produced by StringDecoder.decode each time it is requested.
     */
    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }
}
