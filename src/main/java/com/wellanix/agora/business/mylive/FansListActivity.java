/*
 * Lists the fans of an anchor whose id is taken from the Intent. Tapping a row's select icon
 * toggles that member in the adapter's selectedIds; any other clickable child opens the member's
 * route. The manage button moves through three steps: enter select mode; leave it if nothing is
 * picked; or send the picked ids to kickFans. After a successful kick the selection and mode are
 * reset and the list reloads from page 1.
 */
package com.wellanix.agora.business.mylive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.wellanix.agora.bean.FansInfo;
import com.wellanix.agora.bean.FansResult;
import com.wellanix.agora.live.api.AnchorFightingService;

import java.util.ArrayList;

/**
 * The members of the anchor's fans club, from My live: opens a member's page; in select mode the
 * anchor picks members and removes them from the club.
 */
public class FansListActivity extends YRBaseActivity<BasePresenter> {

    private FansListAdapter adapter;
    private TextView manageButton;
    /**
     * Read once in initEventAndData and used by every reload.
     */
    private String anchorId;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_fans_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        anchorId = getIntent().getStringExtra(StringDecoder.decode(""));
        RecyclerView list = findViewById(R.id.rv_fans_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansListAdapter(this, true);
        list.setAdapter(adapter);
        // Gets item-child clicks only, so plain row taps do nothing here.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            FansInfo fans = adapter.getItem(position);
            if (fans == null) {
                return;
            }
            if (view.getId() == R.id.iv_select) {
                Integer uid = fans.getUser_id();
                // Toggle: remove returns false when the id was absent, and then it is added.
                // Tapping twice leaves the set as before.
                if (!adapter.selectedIds.remove(uid)) {
                    adapter.selectedIds.add(uid);
                }
                // Redraws just this row to show its new select state.
                adapter.notifyItemChanged(position);
            } else {
                Navigator.openRouteWithData(mContext, String.valueOf(fans.getUser_id()));
            }
        });
        manageButton = findViewById(R.id.tv_fans_manage);
        manageButton.setOnClickListener(v -> onManageClick());
        findViewById(R.id.iv_fans_back).setOnClickListener(v -> closeCurrPage());
        loadFans();
    }

    /**
     * Manage has three outcomes, depending on the mode and the selection.
     */
    private void onManageClick() {
        if (!adapter.getSelectMode()) {
            adapter.setSelectMode(true);
            adapter.notifyDataSetChanged();
            return;
        }
        // Pressing manage with nothing picked just leaves select mode, with no request.
        if (adapter.selectedIds.isEmpty()) {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
            return;
        }
        // The ids are copied into a new list for the request, so later taps do not change what is
        // sent.
        AnchorFightingService.kickFans(new ArrayList<>(adapter.selectedIds))
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribeWith(new SimpleObserver<Void>(this) {
                    @Override
                    public void handleResult(Void result) {
                        // Cleared only on success; on failure the picks and select mode stay for
                        // another try.
                        adapter.selectedIds.clear();
                        adapter.setSelectMode(false);
                        // The reload redraws the rows, so no separate notify is made after leaving
                        // select mode.
                        loadFans();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                    }
                });
    }

    private void loadFans() {
        // Only page 1 is asked for; there is no further paging here.
        AnchorFightingService.getFansList(anchorId, 1)
                .map(ResponseTransformers.<FansResult>dataTransformer())
                .subscribeWith(new SimpleObserver<FansResult>(this) {
                    @Override
                    public void handleResult(FansResult result) {
                        adapter.setNewData(result.getList());
                        // The empty view shows when the reply list leaves the adapter empty, and
                        // also on any failure.
                        findViewById(R.id.tv_fans_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        findViewById(R.id.tv_fans_empty).setVisibility(View.VISIBLE);
                    }
                });
    }
}
