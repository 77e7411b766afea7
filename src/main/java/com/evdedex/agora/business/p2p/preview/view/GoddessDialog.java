/*
 * Dialog showing a tip message and, when there are entries, a three-column grid of goddesses.
 * newInstance packs the tip and the list into fragment arguments, and initEventAndData reads them
 * back before binding the views. Tapping an avatar opens a route for that user's id. That tap or
 * the cancel button dismisses the dialog and then notifies the registered DismissListener.
 */
package com.evdedex.agora.business.p2p.preview.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.CheckCanAvChatResBean;
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

import java.util.ArrayList;

/**
 * @module 女神
 */
public class GoddessDialog extends BaseDialog {

    private static final String tipKey = StringDecoder.decode("");
    private static final String goddessListKey = StringDecoder.decode("");

    private String tipText;
    private ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList;

    /**
     * All the input travels in the arguments bundle, and the list goes in as a Serializable
     * ArrayList.
     */
    public static GoddessDialog newInstance(String resStr, ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList) {
        Bundle args = new Bundle();
        args.putString(tipKey, resStr);
        args.putSerializable(goddessListKey, goddessList);
        GoddessDialog fragment = new GoddessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Invoked only from the avatar and cancel handlers below, after the dialog dismisses itself;
     * null is allowed.
     */
    DismissListener dismissListener;

    /**
     * Despite its name this stores the dismiss callback, and a later call replaces the earlier
     * one.
     */
    public void setOnClickListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avchat_status_tips_dialog;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tipText = bundle.getString(tipKey);
            goddessList = (ArrayList<CheckCanAvChatResBean.GoddessInfo>) bundle.getSerializable(goddessListKey);

        }
        // A non-null saved state takes precedence over the arguments; keys missing from it yield
        // null for the tip and the list.
        if (savedInstanceState != null) {
            tipText = savedInstanceState.getString(tipKey);
            goddessList = (ArrayList<CheckCanAvChatResBean.GoddessInfo>) savedInstanceState.getSerializable(goddessListKey);
        }
        TextView textView = mRootView.findViewById(R.id.tip_text);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view);
        textView.setText(tipText);

        // With a null or empty list the grid gets no layout manager or adapter and keeps its
        // layout's visibility, so only the tip and the cancel button are usable.
        if (goddessList != null && goddessList.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            final GoddessAdapter adapter = new GoddessAdapter();
            adapter.setNewData(goddessList);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter2, View view, int position) {
                    if (R.id.avatar == view.getId()) {
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // The int user id is turned into a string by concatenating it with an
                        // empty string. getItem reads from the same list bound above, so the
                        // position maps straight to the tapped entry.
                        builder.withString(StringDecoder.decode(""), "" + adapter.getItem(position).getUser_id());
                        builder.navigate(getContext());
                        // The order is navigate, dismiss, then notify, so the new page is
                        // requested before the listener reacts to the dismissal.
                        GoddessDialog.this.dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }
            });
        }
        // Cancel is the other exit the dialog offers, since getCanceledOnTouchOutside returns
        // false.
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoddessDialog.this.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }
}
