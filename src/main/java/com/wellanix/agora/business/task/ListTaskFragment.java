/*
 * One tab's task list: a vertical RecyclerView backed by ReceiveInfoAdapter, which starts with no
 * data and shows agora_item_task_empty until setTasks supplies a list.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.ReceiveInfo;
import com.wellanix.agora.business.task.adapter.ReceiveInfoAdapter;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;

import java.util.List;

/**
 * 列表
 */
public class ListTaskFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    private ReceiveInfoAdapter adapter;
    /**
     * Read only when the adapter is constructed in initEventAndData, so setShowEmptyView must be
     * called before the view is set up to take effect.
     */
    private boolean showEmptyView=false;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_list_task;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        adapter = new ReceiveInfoAdapter(null,showEmptyView);
        adapter.setEmptyView(R.layout.agora_item_task_empty, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public void setShowEmptyView(boolean show){
        showEmptyView=show;
    }

    public void setTasks(List<ReceiveInfo> ls) {
        // Null lists are ignored, and so is any call made before initEventAndData has created the
        // adapter; otherwise the list replaces the adapter's data.
        if (null != ls && null != adapter) adapter.setNewData(ls);
    }
}
