/*
 * Shows a bottom-anchored dialog without dimming that lists games in a 4-column grid. initView
 * sets up the grid and the click handler, then calls loadGames. loadGames fetches the list, sizes
 * the grid and the background view by row count, and hands the list to the adapter. A click is
 * routed by the game's type to one of the three callbacks of the listener set through setListener.
 * The games field is shared between the load and the click handler, so clicks before a load
 * completes do nothing.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveGameBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.gartatia.tool.DisplayUtils;

import java.util.List;

/***
 * 游戏列表
 */
public class GameListDialog extends BaseDialog{

    private RecyclerView gameRecycler;
    private GameAdapter adapter;
    private GameClickListener listener;
    /**
     * Holds the list from the last successful load. The click handler indexes it by adapter
     * position, so it must be the same list given to setNewData.
     */
    private List<LiveGameBean> games;
    private View bgView;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_game_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected float getDimAmount() {
        // 0 means the content behind the dialog is not dimmed.
        return 0.0f;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    private void initView() {
        gameRecycler = mRootView.findViewById(R.id.rv_games);
        bgView = mRootView.findViewById(R.id.v_bg);
        gameRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new GameAdapter();
        gameRecycler.setAdapter(adapter);
        // The item's type is compared with two fixed strings, which map to onTypeOneClick and
        // onTypeTwoClick; any other type passes its url and scale to onUrlClick. getType is
        // dereferenced, so each item needs a non-null type. With no listener set, the click does
        // nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (games != null) {
                if (games.get(position).getType().equals(StringDecoder.decode(""))) {
                    if (listener != null) {
                        listener.onTypeOneClick();
                    }
                } else if (games.get(position).getType().equals(StringDecoder.decode(""))) {
                    if (listener != null) {
                        listener.onTypeTwoClick();
                    }
                } else {
                    if (listener != null) {
                        listener.onUrlClick(games.get(position).getUrl(), games.get(position).getScale());
                    }
                }
            }
        });
        loadGames();
    }

    /**
     * Callbacks the host implements to react to a tapped game.
     */
    public interface GameClickListener {
        void onTypeOneClick();
        void onTypeTwoClick();
        void onUrlClick(String url, String scale);
    }

    /**
     * 加载游戏列表
     */
    private void loadGames() {
        AnchorFightingService.getGameList()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<List<LiveGameBean>>(this) {
                    @Override
                    public void handleResult(List<LiveGameBean> list) {
                        GameListDialog.this.hideLoadingView();
                        games = list;
                        // Height is set by row count at 82dp per row, capped at three rows: more
                        // than 8 games gives 3 rows, 5–8 gives 2, and 1–4 gives 1. For example, 6
                        // games give 164dp.
                        if (list != null && list.size() > 0) {
                            int height;
                            if (list.size() > 8) {
                                height = DisplayUtils.dp2px(mActivity, 82) * 3;
                            } else if (list.size() <= 4) {
                                height = DisplayUtils.dp2px(mActivity, 82);
                            } else {
                                height = DisplayUtils.dp2px(mActivity, 82) * 2;
                            }
                            // The background is the grid height minus 93dp, floored at 0, plus
                            // 20dp. With one row, 82 − 93 is negative, so the result is 0 and the
                            // background is 20dp; with three rows, 246 − 93 gives 153, so it is
                            // 173dp.
                            int bgHeight = height - DisplayUtils.dp2px(mActivity, 93);
                            if (bgHeight < 0) {
                                bgHeight = 0;
                            }
                            // The casts require bgView to sit in a RelativeLayout and gameRecycler
                            // in a LinearLayout.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                            params.height = bgHeight + DisplayUtils.dp2px(mActivity, 20);
                            bgView.setLayoutParams(params);

                            LinearLayout.LayoutParams gameParams = (LinearLayout.LayoutParams) gameRecycler.getLayoutParams();
                            gameParams.height = height + DisplayUtils.dp2px(mActivity, 20);
                            gameRecycler.setLayoutParams(gameParams);
                        }
                        // This runs even for a null or empty list, which leaves the sizes from the
                        // layout or an earlier load unchanged.
                        adapter.setNewData(games);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }

    /**
     * The listener is read at click time, so it can be set at any point before the first tap.
     */
    public void setListener(GameClickListener listener) {
        this.listener = listener;
    }

}
