/*
 * Shows a bottom-anchored dialog with a two-column grid of recommended anchors for the record id
 * passed to getInstance. initEventAndData reads that id and builds the views, then asks the
 * presenter to load. The presenter calls back through the view methods to switch the loading view
 * between loading, error and empty, and to fill the adapter. Item taps and the two close icons
 * finish by closing the dialog, and some paths first tell an optional OnCloseListener.
 */
package com.wellanix.agora.dialog.liveuserinfo.leaverecommend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.bean.LeaveRecommendAnchorBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.List;

/**
 * 挽留界面
 */
public class LeaveRecommendDialog extends BaseDialog<LeaveRecommendPresenter>
        implements LeaveRecommendView {
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private LeaveRecommendAdapter adapter;
    /**
     * The same key is used for the fragment arguments and the saved state, so both lookups in
     * initEventAndData find the id.
     */
    private static final String ARG_KEY = StringDecoder.decode("");
    private String argument;
    private OnCloseListener closeListener;

    /**
     * The id goes into the arguments Bundle rather than a field, so the dialog can rebuild it
     * after it is recreated.
     */
    public static LeaveRecommendDialog getInstance(String argument) {
        Bundle args = new Bundle();
        LeaveRecommendDialog dialog = new LeaveRecommendDialog();
        args.putString(ARG_KEY, argument);
        dialog.setArguments(args);
        return dialog;
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.rv_recommend_list);
        loadingView = mRootView.findViewById(R.id.loading_init);

        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaveRecommendAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 4 opens a route with the item's record id and leaves the listener alone.
                // Any other status opens a route with the user id and calls onCloseNoWindow.
                if (LeaveRecommendDialog.this.adapter.getItem(position).getOnline_status() == 4) {
                    Navigator.openRouteWithArg(mActivity, LeaveRecommendDialog.this.adapter.getItem(position).getRecord_id());
                } else {
                    Navigator.openRouteWithData(mActivity, LeaveRecommendDialog.this.adapter.getItem(position).getUser_id());
                    if (closeListener != null) {
                        closeListener.onCloseNoWindow();
                    }
                }
                // Every tap closes the dialog, whichever branch ran.
                closeCurrPage();
            }
        });
        // The cancel icon only closes the dialog and never calls the listener.
        mRootView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        // The close icon calls onCloseConfirm before closing, so the listener hears about it while
        // the dialog is still open.
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseConfirm();
                }
                closeCurrPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_banner_back_recommend;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            argument = bundle.getString(ARG_KEY);
        }

        // Saved state takes priority over the arguments. If saved state exists but holds no id,
        // argument becomes null.
        if (savedInstanceState != null) {
            argument = savedInstanceState.getString(ARG_KEY);
        }

        // initView must run before the load, because loadRecommendList calls showInitLoadingView
        // at once, and that uses loadingView.
        initView();
        mPresenter.loadRecommendList(argument);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_KEY, argument);
    }

    @Override
    public void showEmptyView() {
        loadingView.showEmpty(R.mipmap.agora_member_empty_bg, StringDecoder.decode(""));
        loadingView.setEmptyTextStyle(Color.parseColor(StringDecoder.decode("")), 13);
    }

    @Override
    public void showInitFailedView(String message) {
        loadingView.setVisibility(View.VISIBLE);
        // Retry reloads with the same stored argument.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadRecommendList(argument);
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    protected LeaveRecommendPresenter initPresenter() {
        return new LeaveRecommendPresenterImpl(mActivity, this);
    }

    @Override
    public void showRecommendList(List<LeaveRecommendAnchorBean> list) {
        // Replaces all items at once rather than appending.
        adapter.setNewData(list);
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    /**
     * Both callbacks are optional, since every call checks for null first.
     */
    public interface OnCloseListener {
        void onCloseNoWindow();
        void onCloseConfirm();
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
