/*
 * Shows the user's call history as plain nickname rows. initEventAndData sets the title, gives the
 * RecyclerView a vertical LinearLayoutManager and the adapter, then makes one getCallListsPage
 * request with the argument 1. A successful response is mapped to a list of CallListsItem and
 * replaces the adapter data, and a failure toasts its message. No presenter is created, so all of
 * this runs in the activity.
 */
package com.garlelix.userinfo.business.child.callhistory;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetCallListsItemResp;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

/**
 * 我的通话记录
 */
public class MyCallActivity extends YRBaseActivity<BasePresenter> {

    /**
     * Binds each CallListsItem's nickname into the shared simple-row layout, the same row used by
     * the block list and the call-record screen.
     */
    private final BaseQuickAdapter<GetCallListsItemResp.CallListsItem, BaseViewHolder> adapter = new BaseQuickAdapter<GetCallListsItemResp.CallListsItem, BaseViewHolder>(R.layout.userinfo_item_simple_row) {
        @Override
        protected void convert(BaseViewHolder helper, GetCallListsItemResp.CallListsItem item) {
            helper.setText(R.id.tv_simple_row, item.getNickname());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setTitle(R.string.userinfo_title_my_call);
        RecyclerView recyclerView = findViewById(R.id.rv_simple_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only this single request is made. Nothing here fetches further pages or refreshes the
        // list later.
        UserInfoApi.getCallListsPage(1)
                .map(ResponseTransformers.<List<GetCallListsItemResp.CallListsItem>>dataTransformer())
                .subscribe(new SimpleObserver<List<GetCallListsItemResp.CallListsItem>>(this) {
                    @Override
                    public void handleResult(List<GetCallListsItemResp.CallListsItem> data) {
                        // Replaces the adapter's items with the received list in one step.
                        adapter.setNewData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // The error code and throwable are dropped, and the list is left as it
                        // was.
                        toastMessage(message);
                    }
                });
    }
}
