/*
 * Loads the user's gift list with UserInfoApi.getAvchatGiftList and shows it in a three-column
 * grid with pull-to-refresh. initEventAndData binds the views, registers the refresh listener,
 * installs the adapter and starts the first load. Each refresh repeats the same request. The items
 * list is shared with GiftAdapter, so every successful load replaces its contents in place and
 * then notifies the adapter.
 */
package com.garlelix.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.garlelix.userinfo.bean.GetAvchatGiftListResp;
import com.garlelix.userinfo.business.child.mygiftlist.GiftAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGiftListFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private GiftAdapter adapter;
    /**
     * Passed to GiftAdapter at construction and afterwards only cleared and refilled, never
     * reassigned, so the adapter keeps seeing current data.
     */
    private List<AvchatGiftData> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Stops the first-load spinner and ends any pull-to-refresh. Unlike the backpack fragments it
     * leaves the overlay alone, since nothing here calls showLoadingView.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter is created and attached before loadData runs, so the first response has a
        // view to render into.
        adapter = new GiftAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * On success the entries come from the response's getUser_bag_gift_lists; items is cleared
     * first so a refresh replaces the grid rather than appending to it. On failure the indicators
     * stop, the old grid remains, and no message is shown.
     */
    public void loadData() {
        UserInfoApi.getAvchatGiftList()
                .map(ResponseTransformers.< GetAvchatGiftListResp >dataTransformer())
                .subscribe(new SimpleObserver< GetAvchatGiftListResp        >(this) {
                    @Override
                    public void handleResult(GetAvchatGiftListResp response) {
                        hideInitLoadingView();
                        items.clear();
                        items.addAll(response.getUser_bag_gift_lists());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        hideInitLoadingView();
                    }
                });
    }

    /**
     * The tab title is obtained from StringDecoder.decode on each call.
     */
    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }
}
