/*
 * Shows achievement medals grouped into tabs, with a horizontal tab strip above a three-column
 * grid of medals. Startup builds the views and adapters first and then loads the medal groups from
 * the server. The loaded list is kept in medalTabs and fills the tab strip, and the grid starts
 * with the first group's medals. Tapping a tab marks it as selected and fills the grid with that
 * tab's list from medalTabs. Tapping a medal opens MedalDetailDialog for the current user and that
 * medal's sub type.
 */
package com.wellanix.agora.dialog.medal.achievement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.MedalWithTabBean;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.popup.medal.adapter.MedalListAdapter;
import com.wellanix.agora.popup.medal.adapter.MedalTabAdapter;
import com.wellanix.agora.popup.medal.dialog.MedalDetailDialog;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class AchievementMedalListActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently loaded groups. Tab clicks index into this list by position, so it
     * must hold the same list that was given to tabAdapter.
     */
    private List<MedalWithTabBean> medalTabs = new ArrayList<>();
    private RecyclerView tabRecyclerView, medalRecyclerView;
    private MedalTabAdapter tabAdapter;
    private MedalListAdapter medalListAdapter;

    /**
     * The observer returned by subscribeWith is not stored, so the lint check for an unused result
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    private void loadMedals() {
        AnchorFightingService.getApi().map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<List<MedalWithTabBean>>(null) {
                    @Override
                    public void handleResult(List<MedalWithTabBean> medalWithTabBeans) {
                        // The field, the tab strip and the grid all take the same list, so tab
                        // positions match medalTabs indices. The grid starts on the group at index
                        // 0.
                        medalTabs = medalWithTabBeans;
                        tabAdapter.setNewData(medalWithTabBeans);
                        medalListAdapter.setNewData(medalWithTabBeans.get(0).getList());
                    }

                    // Failures are ignored, and the adapters keep the data they already had, which
                    // is empty on the first load.
                    @Override
                    public void handleException(Throwable code, String msg, String serverStackTrace) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_achievement_medal;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must run first because the load callback writes into tabAdapter and
        // medalListAdapter.
        initView();
        loadMedals();//获取勋章
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter, and the network call is made directly from this activity.
        return null;
    }

    public void initView() {
        tabRecyclerView = (RecyclerView) findViewById(R.id.rv_medal_tab);
        medalRecyclerView = (RecyclerView) findViewById(R.id.rv_medal_list);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        medalRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
        tabAdapter = new MedalTabAdapter();
        medalListAdapter = new MedalListAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
        medalRecyclerView.setAdapter(medalListAdapter);
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For example, tapping position 2 highlights that tab and shows
                // medalTabs.get(2).getList() in the grid.
                tabAdapter.setSelectedPosition(position);
                medalListAdapter.setNewData(medalTabs.get(position).getList());
            }
        });
        medalListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog receives the session user's id and the medal's sub type as a string.
                // It is shown through mContext cast to FragmentActivity and tagged with the
                // dialog's class name.
                MedalDetailDialog.newInstance(UserSessionManager.getInstance(mContext).getUserId2(), String.valueOf(medalListAdapter.getItem(position).getSub_type())).show(((FragmentActivity) mContext).getSupportFragmentManager(), MedalDetailDialog.class.getSimpleName());
            }
        });
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour of their own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

    }
}
