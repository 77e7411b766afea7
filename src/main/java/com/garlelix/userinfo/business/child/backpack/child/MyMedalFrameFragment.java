/*
 * Lists backpack items vertically, loading them from UserInfoApi.getBackpackItems on creation and
 * on each pull-to-refresh. Tapping a row's tv_using_now_button sends that item's id to
 * UserInfoApi.deleteUserItem under a loading overlay, then reloads the full list on success. Each
 * request outcome ends in hideInitLoadingView, directly or through the follow-up load. There is no
 * presenter: requests subscribe directly, with this fragment passed to each SimpleObserver.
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

public class MyMedalFrameFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BackpackChatFrameAdapter adapter;
    /**
     * The same list instance is given to the adapter, and loadData refills it in place rather than
     * replacing it.
     */
    private List<BackpackBean> medals = new ArrayList<>();
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected BasePresenter initPresenter() {
        // Null means no presenter is attached; every request below is made from the fragment
        // itself.
        return null;
    }

    /**
     * Clears all three indicators at once: the initial LoadingView, the overlay from
     * showLoadingView, and the refresh spinner. This lets one call end both first loads and
     * refreshes.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
        hideLoadingView();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        // Created before the refresh listener and the first loadData, so any result already has an
        // adapter to notify.
        adapter = new BackpackChatFrameAdapter(medals);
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
                // Only this child id acts; other child clicks are ignored. position indexes medals
                // directly, so position 2 sends medals.get(2).getId().
                if (view.getId() == R.id.tv_using_now_button) {
                    useMedal(medals.get(position).getId());
                }
            }
        });
        // First load; the initial LoadingView stays up until this request finishes.
        loadData();
    }

    public void useMedal(int id) {
        // On success this overlay is cleared by the reload's hideInitLoadingView, not in this
        // method.
        showLoadingView();
        UserInfoApi.deleteUserItem(String.valueOf(id))
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribe(new SimpleObserver<Void>(this) {

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        // Unlike loadData's failure path, this one shows no toast and does not
                        // reload the list.
                        hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(Void data) {
                        // Rebuilds the whole list from the server instead of editing medals
                        // locally.
                        loadData();
                    }
                });
    }

    public void loadData() {
        UserInfoApi.getBackpackItems()
                .map(ResponseTransformers.<List<BackpackBean>>dataTransformer())
                .subscribe(new SimpleObserver<List<BackpackBean>>(this) {

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        hideInitLoadingView();
                        toastMessage(errMsg);
                    }

                    @Override
                    public void handleResult(List<BackpackBean> data) {
                        hideInitLoadingView();
                        // Clear followed by addAll keeps the adapter's list instance; an empty
                        // response leaves the list empty.
                        medals.clear();
                        medals.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
