/*
 * Shows backpack props in a three-column grid with single selection. Unlike the chat-frame list,
 * the adapter owns its data: loadData passes each fetched list to setNewData instead of mutating a
 * shared list. Tapping an item only records its position in the adapter and sends no request. The
 * initial load and pull-to-refresh both call loadData, and every response ends the refresh
 * animation.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.BackPackPropItemBean;
import com.garlelix.userinfo.business.child.backpack.adapter.BackpackPropAdapter;

import java.util.List;

public class MyDaoJuFrameFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    private BackpackPropAdapter adapter;
    private YRRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_backpack_daoju;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        // Created without a list, so the grid stays empty until the first successful response
        // reaches setNewData.
        adapter = new BackpackPropAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Span count 3 lays out the items in rows of three. For example, seven props fill two full
        // rows plus one item on a third row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Qualified with MyDaoJuFrameFragment.this because the callback's adapter
                // parameter shadows the field of the same name.
                MyDaoJuFrameFragment.this.adapter.setSelectedPosition(position);
            }
        });
        loadData();
    }

    public void loadData() {
        UserInfoApi.getBackpackPropList().map(ResponseTransformers.<List<BackPackPropItemBean>>dataTransformer())
                .subscribe(new SimpleObserver<List<BackPackPropItemBean>>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Only the refresh animation is stopped; the grid keeps whatever data it
                        // already had.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void handleResult(List<BackPackPropItemBean> data) {
                        refreshLayout.finishRefresh();
                        // Hands the whole fetched list to the adapter, replacing the previous data
                        // set.
                        adapter.setNewData(data);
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
