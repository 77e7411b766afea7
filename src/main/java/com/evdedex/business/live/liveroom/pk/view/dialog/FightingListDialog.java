/*
 * Shows a centred dialog with the fighting-value ranking of one PK, switching between two lists
 * that come from the same response. The pk id, anchor id and type come from the arguments set by
 * newInstance, and saved state overrides them when the dialog is recreated. initView wires
 * pull-to-refresh, the close button and two tab buttons; each tab click sets type and calls
 * loadData. loadData fetches both lists, shows the one picked by type with an HTML summary line,
 * and shows an empty-state view when that list has no rows.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.DonorListBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 战力榜
 */
public class FightingListDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These Bundle keys are shared by newInstance, initEventAndData and onSaveInstanceState, so
     * all three must keep using the same constants or values are lost on recreation.
     */
    private static final String ARG_PK_ID = StringDecoder.decode("");

    private static final String ARG_ANCHOR_ID = StringDecoder.decode("");

    private static final String ARG_TYPE = StringDecoder.decode("");

    private int pkId;

    private int anchorId;

    /**
     * A value of 1 selects the mine list, and any other value selects the other list. If the key
     * is absent, Bundle.getInt yields 0, which the else branches treat as the other list.
     */
    private int type = 1;

    private RecyclerView recyclerView;

    /**
     * One adapter is reused across loads. donorList is the list handed to setNewData, so clearing
     * and refilling it replaces the rows.
     */
    DonorAdapter adapter = new DonorAdapter();
    private List<DonorListBean.DonorBean> donorList = new ArrayList<>();
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RadioButton mineRadio;
    private RadioButton otherRadio;
    private TextView fightingInfo;

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; the dialog calls AnchorFightingService directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_fighting_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pkId = arguments.getInt(ARG_PK_ID);
            anchorId = arguments.getInt(ARG_ANCHOR_ID);
            type = arguments.getInt(ARG_TYPE);
        }
        // Saved state is read after the arguments so that restored values win. For example, after
        // switching to type 2 and rotating, the dialog reopens on type 2 even though the arguments
        // said 1.
        if (savedInstanceState != null) {
            pkId = savedInstanceState.getInt(ARG_PK_ID);
            anchorId = savedInstanceState.getInt(ARG_ANCHOR_ID);
            type = savedInstanceState.getInt(ARG_TYPE);
        }
        // type must already be set here, because initView checks the matching radio button and
        // loads that list.
        initView();
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.rv_list);
        loadingView = mRootView.findViewById(R.id.loading_init);
        refreshLayout = mRootView.findViewById(R.id.refresh_view);
        mineRadio = mRootView.findViewById(R.id.rg_mine_list);
        otherRadio = mRootView.findViewById(R.id.rg_other_list);
        fightingInfo = mRootView.findViewById(R.id.tv_fighting_all_info);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            }
        );
        // This listens for clicks rather than checked changes, so tapping the tab that is already
        // selected still reloads it.
        mRootView.findViewById(R.id.rg_mine_list).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = 1;
                    loadData();
                }
            }
        );
        mRootView.findViewById(R.id.rg_other_list).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = 2;
                    loadData();
                }
            }
        );

        // Puts the radio buttons in step with the arguments or restored type before the first
        // load.
        if (type == 1) {
            mineRadio.setChecked(true);
            otherRadio.setChecked(false);
        } else {
            mineRadio.setChecked(false);
            otherRadio.setChecked(true);
        }
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The request depends only on pkId and anchorId, and type only decides which half of the
        // response is shown. Switching tabs therefore refetches the whole ranking.
        AnchorFightingService.getFightingList(pkId, anchorId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<DonorListBean>(FightingListDialog.this) {
                    @Override
                    public void handleResult(DonorListBean bean) {
                        // Stops the refresh indicator whether the load came from a pull, a tab
                        // click or the first open.
                        refreshLayout.finishRefresh();
                        donorList.clear();
                        if (type == 1) {
                            donorList.addAll(bean.getMine());
                            // When the reduce value is empty, the shorter form carries only the
                            // fighting total; otherwise the reduce value is appended too.
                            // Html.fromHtml parses the joined text, so any markup in the pieces
                            // renders as styling.
                            String text = TextUtils.isEmpty(bean.getMine_reduce()) ?
                                StringDecoder.decode("") + bean.getMine_fighting()
                                        + StringDecoder.decode("") :
                                StringDecoder.decode("") + bean.getMine_fighting()
                                        + StringDecoder.decode("")
                                        + bean.getMine_reduce()
                                        + StringDecoder.decode("");
                            fightingInfo.setText(Html.fromHtml(text));
                        } else {
                            donorList.addAll(bean.getOther());
                            String text = TextUtils.isEmpty(bean.getOther_reduce()) ?
                                StringDecoder.decode("")
                                        + bean.getOther_fighting() + StringDecoder.decode("") :
                                StringDecoder.decode("")
                                        + bean.getOther_fighting()
                                        + StringDecoder.decode("")
                                        + bean.getOther_reduce()
                                        + StringDecoder.decode("");
                            fightingInfo.setText(Html.fromHtml(text));
                        }
                        // The empty state appears only after a successful response with no rows. A
                        // new load that returns rows hides it again.
                        if (donorList.isEmpty()) {
                            loadingView.showEmpty(R.mipmap.agora_member_empty_bg, StringDecoder.decode(""));
                            loadingView.setTextStyle(Color.parseColor(StringDecoder.decode("")),13);
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        // The same backing list is passed on every load. The layout manager and
                        // adapter are attached on each success, so the first successful response
                        // is what makes the list appear.
                        adapter.setNewData(donorList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror the ones read in initEventAndData, which keeps the current tab and ids
        // across recreation.
        outState.putInt(ARG_PK_ID, pkId);
        outState.putInt(ARG_ANCHOR_ID, anchorId);
        outState.putInt(ARG_TYPE, type);
    }

    /**
     * roomId is stored under the pk id key and becomes pkId when the dialog reads its arguments.
     */
    public static FightingListDialog newInstance(int roomId, int anchorId, int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_PK_ID, roomId);
        args.putInt(ARG_ANCHOR_ID, anchorId);
        args.putInt(ARG_TYPE, type);
        FightingListDialog fragment = new FightingListDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
