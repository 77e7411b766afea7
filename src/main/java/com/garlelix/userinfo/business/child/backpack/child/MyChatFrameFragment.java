/*
 * Lists backpack items in a vertical list and lets the user apply one of them. loadData requests
 * the list with a fixed argument of 9 and refills items in place. useBackpackItem sends the chosen
 * id and then calls loadData again, on both success and failure, so the list reflects the server's
 * state. The adapter is built around the same items list, which is why loadData mutates it and
 * then calls notifyDataSetChanged. The initial load and pull-to-refresh both go through loadData,
 * and hideInitLoadingView clears every kind of spinner.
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

public class MyChatFrameFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    private BackpackChatFrameAdapter adapter;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    /**
     * Shared by reference with the adapter. It must be changed in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<BackpackBean> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    /**
     * Runs after every response, so it clears whichever indicator was active: the first-load view,
     * the pull-to-refresh animation, or the base loading view shown by useBackpackItem.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        refreshLayout.finishRefresh();
        hideLoadingView();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        adapter = new BackpackChatFrameAdapter(items);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's use-now button starts a request; taps elsewhere in the row are
                // ignored.
                if (view.getId() == R.id.tv_using_now_button) {
                    // position can index items directly because the adapter displays this same
                    // list.
                    BackpackBean item = items.get(position);
                    useBackpackItem(item.getId());
                }
            }
        });
        loadData();
    }

    public void useBackpackItem(int id) {
        // On success this loading view stays visible until the follow-up loadData response calls
        // hideInitLoadingView.
        showLoadingView();
        UserInfoApi.sendById(id)
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribe(new SimpleObserver<Void>(this) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        hideInitLoadingView();
                        toastMessage(errMsg);
                        // Reloads even after a failure, so the list does not show a stale state
                        // for the item.
                        loadData();
                    }

                    @Override
                    public void handleResult(Void result) {
                        loadData();
                    }
                });
    }

    public void loadData() {
        UserInfoApi.getBackpackList(9)
                .map(ResponseTransformers.<List<BackpackBean>>dataTransformer())
                .subscribe(new SimpleObserver<List<BackpackBean>>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // On failure items is left unchanged, so the list keeps its previous
                        // content.
                        hideInitLoadingView();

                    }

                    @Override
                    public void handleResult(List<BackpackBean> data) {
                        hideInitLoadingView();
                        // Clearing before addAll replaces the data set instead of appending to it,
                        // so repeated refreshes do not duplicate rows.
                        items.clear();
                        items.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public String getTitle() {
        return  StringDecoder.decode("");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
