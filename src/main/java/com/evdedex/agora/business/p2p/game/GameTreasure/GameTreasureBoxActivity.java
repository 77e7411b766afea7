/*
 * Treasure-box screen. On start it reads the target account from the intent, asks the presenter
 * for the lottery and builds one tappable text row per treasure. A tap asks the presenter to draw
 * that treasure, and the drawing flag lets only one draw run until the presenter answers through
 * hideDrawLoading or showGiftResult. Load errors go to the tip text and a won gift goes to the
 * result text.
 */
package com.evdedex.agora.business.p2p.game.GameTreasure;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.evdedex.agora.R;
import com.welletec.base.mvp.YRBaseActivity;
import com.wellanix.agora.bean.GameTreasureLotteryBean;
import com.wellanix.agora.bean.TreasureGiftBean;

import java.util.List;

/**
 * The treasure-box game, opened from the live room, a call or the magic-card game with the
 * account of the user it is played for: shows the boxes of the current lottery and opens one.
 */
public class GameTreasureBoxActivity extends YRBaseActivity<GameTreasurePresenterContract> implements GameTreasureView {

    private String toAccountId;
    private View loadingView;
    private TextView tipText;
    private TextView resultText;
    private LinearLayout boxList;
    /**
     * True while a draw is in flight. A box tap sets it, and either presenter callback clears it.
     */
    private boolean drawing;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_game_treasure_box;
    }

    @Override
    protected GameTreasurePresenterContract initPresenter() {
        return new GameTreasurePresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        toAccountId = getIntent().getStringExtra(StringDecoder.decode(""));
        loadingView = findViewById(R.id.pb_treasure_loading);
        tipText = findViewById(R.id.tv_treasure_tip);
        resultText = findViewById(R.id.tv_treasure_result);
        boxList = findViewById(R.id.ll_treasure_boxes);
        findViewById(R.id.iv_treasure_close).setOnClickListener(v -> closeCurrPage());
        mPresenter.loadLotteryInfo();
    }

    @Override
    public void showInitLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInitLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLotteryInfo(GameTreasureLotteryBean lotteryInfo) {
        // Cleared first so a repeated load replaces the rows instead of adding to them. A null
        // list leaves the area empty.
        boxList.removeAllViews();
        List<GameTreasureLotteryBean.TreasureEntity> treasures = lotteryInfo.getList();
        if (treasures == null) {
            return;
        }
        for (int i = 0; i < treasures.size(); i++) {
            final GameTreasureLotteryBean.TreasureEntity treasure = treasures.get(i);
            final int position = i;
            TextView box = new TextView(this);
            // For example, a treasure named "Ruby" with price 50 gives the row text "Ruby 50".
            box.setText(treasure.getName() + " " + treasure.getPrice());
            // setPadding takes pixels, so these 24 pixels are not scaled to screen density.
            box.setPadding(24, 24, 24, 24);
            box.setOnClickListener(v -> {
                // Taps during a draw are dropped; without this guard a fast double tap would send
                // two draw requests.
                if (drawing) {
                    return;
                }
                drawing = true;
                // The row index goes along with the treasure's id and group id as position.
                mPresenter.drawTreasure(treasure.getId(), treasure.getGroup_id(), toAccountId, 1, position);
            });
            boxList.addView(box);
        }
    }

    @Override
    public void showLotteryError(String message) {
        // Hides the loading view itself, so a load error does not leave the loading view showing.
        hideInitLoading();
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(message);
    }

    @Override
    public void hideDrawLoading() {
        drawing = false;
    }

    @Override
    public void showGiftResult(int position, TreasureGiftBean gift) {
        drawing = false;
        resultText.setVisibility(View.VISIBLE);
        // For example, a gift named "Rose" with num 3 shows "Rose x3".
        resultText.setText(gift.getGift_name() + " x" + gift.getNum());
    }
}
