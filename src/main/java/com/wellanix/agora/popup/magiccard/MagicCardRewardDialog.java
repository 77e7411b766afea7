/*
 * Shows a list of magic-card rewards in a vertical RecyclerView and reports confirmation through
 * RewardConfirmListener. The rewards list given to the constructor is handed to a new
 * MagicCardRewardAdapter in onCreate. The OK button calls onConfirm, if a listener is set, and
 * then dismisses. No other control closes the dialog, since outside touches are disabled.
 */
package com.wellanix.agora.popup.magiccard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.MagicCardBean;

import java.util.List;

/**
 * 魔法卡奖励卡牌
 */

public class MagicCardRewardDialog extends Dialog {

    private MagicCardRewardAdapter adapter;

    private List<MagicCardBean> rewards;

    private RewardConfirmListener listener;

    /**
     * Kept from the constructor and used to build the layout manager.
     */
    private Context context;

    public MagicCardRewardDialog(Context context, List<MagicCardBean> rewards) {
        super(context, R.style.pop_base_dialog);
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.agora_dialog_magic_card_reward);
        // Looked up only after setContentView, because the view exists only once the layout is
        // inflated.
        RecyclerView recyclerView = findViewById(R.id.rv_magic_card_reward);

        findViewById(R.id.iv_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        // The list is wired here rather than in the constructor, because the RecyclerView exists
        // only after setContentView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MagicCardRewardAdapter(rewards);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Null means the OK button only dismisses.
     */
    public void setListener(RewardConfirmListener listener) {
        this.listener = listener;
    }

    public interface RewardConfirmListener {
        void onConfirm();
    }


}
