/*
 * Shows the users from the track list. initEventAndData sets the title and wires the RecyclerView
 * with a vertical LinearLayoutManager and an AllFollowAdapter. It then makes one getUserItemData
 * request with the argument 1. On success only the response's user_lists reaches the adapter, and
 * on failure the message is toasted. There is no presenter.
 */
package com.garlelix.userinfo.business.child.checkfriend;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetUserItemDataResp;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 我的足迹: 我看过的人
 */
public class TrackActivity extends YRBaseActivity<BasePresenter> {

    /**
     * The adapter is created once with the activity and receives the user rows from the response.
     */
    private final AllFollowAdapter adapter = new AllFollowAdapter();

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
        setTitle(R.string.userinfo_title_track);
        RecyclerView recyclerView = findViewById(R.id.rv_simple_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A single request is made. Nothing here pages or reloads the list later.
        UserInfoApi.getUserItemData(1)
                .map(ResponseTransformers.<GetUserItemDataResp>dataTransformer())
                .subscribe(new SimpleObserver<GetUserItemDataResp>(this) {
                    @Override
                    public void handleResult(GetUserItemDataResp data) {
                        // recommend_lists from the same response is not used here. setNewData
                        // replaces the adapter's items with the user rows.
                        adapter.setNewData(data.getUser_lists());
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        toastMessage(message);
                    }
                });
    }
}
