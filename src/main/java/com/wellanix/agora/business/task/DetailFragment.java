/*
 * Lists reward records in a vertical RecyclerView through RewardRecordAdapter, reusing the layout
 * and list id of ListTaskFragment. setData has to be called before initEventAndData runs, because
 * the adapter is built once from records and showStatus there, and later setData calls never reach
 * it.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.RewardInfo;
import com.wellanix.agora.business.task.adapter.RewardRecordAdapter;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;

import java.util.List;

public class DetailFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private List<RewardInfo.RecordInfo> records;
    private RewardRecordAdapter adapter;
    private boolean showStatus;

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
        adapter = new RewardRecordAdapter(records);
        // showStatus is copied into the adapter's isSelected flag at construction.
        adapter.isSelected = showStatus;
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<RewardInfo.RecordInfo> ls, boolean showStatus) {
        this.records = ls;
        this.showStatus = showStatus;
    }
}
