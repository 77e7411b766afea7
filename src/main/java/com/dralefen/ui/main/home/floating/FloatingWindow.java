/*
 * Shows a draggable floating card that plays content through a PlayerWrapper attached to an inner
 * view and opens a stored route when tapped. showFloatingWindow stores the route, attaches the
 * player and reveals the card. initView wires the player's event listener, the touch handler and
 * the close button, and the public methods depend on it having run, since it creates player and
 * finds cardView. Touch state and the card's layout params live in static fields, so all instances
 * share them. A tap, the close button and player event -2301 each detach the player view and then
 * call hideFloatingWindow.
 */
package com.dralefen.ui.main.home.floating;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.evdedex.Navigator;
import com.dralefen.StringDecoder;
import com.dralefen.ui.main.home.HomeView;
import com.dralefen.ui.main.home.floating.popup.PushService;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.utils.DailyPromptState;
import com.welletec.base.utils.PromoPrefs;
import com.mkbb.bbkm.R;
import com.solsarex.player.playback.PlayerWrapper;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.gartatia.tool.AppUtils;
import com.gartatia.tool.LogUtil;

public class FloatingWindow extends BaseMvpView<YRBaseActivity> {

    /**
     * Touch tracking is static, so every FloatingWindow instance reads and writes the same values.
     */
    private static float downRawX;
    private static float downRawY;
    private static int clickSlop;
    private static boolean isDragging;
    private CardView cardView;
    private ImageView closeButton;
    private PlayerWrapper player;
    /**
     * The card's own params object, taken in initView and changed in place by the resize and drag
     * handlers before being set back on cardView.
     */
    private static RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout liveView;
    private HomeView homeView;
    private static float pressDownX;
    private static float pressDownY;
    private String targetUrl = "";
    /**
     * Card width in dp, used as the horizontal drag bound; it starts at 110 and is set to 240 or
     * 110 on event 2009.
     */
    private float floatingSize = 110;

    public FloatingWindow(YRBaseActivity context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Shared teardown for tap, close and event -2301: it resumes the player, makes the card
     * invisible and hides the view. It does not detach the player view, so each caller does that
     * first.
     */
    public void hideFloatingWindow() {
        player.resume();
        cardView.setVisibility(View.INVISIBLE);
        hideView();
    }

    public void pausePlayer() {
        player.pause();
    }

    public void resumePlayer() {
        player.resume();
    }

    @Override
    protected void initView() {
        cardView = rootView.findViewById(R.id.card_floating_bg);
        liveView = rootView.findViewById(R.id.rl_live_view);
        closeButton = rootView.findViewById(R.id.iv_close);
        player = new PlayerWrapper(context);
        layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        clickSlop = DensityUtil.dp2px(2f);
        player.setRenderMode(0);
        player.setListener(new PlayerWrapper.PlayerListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                switch (event) {
                    // Event -2301 gets the same teardown as a tap or the close button: detach the
                    // player view, then hide.
                    case -2301:
                        LogUtil.logVerbose(StringDecoder.decode(""));
                        if (player != null) {
                            player.removePlayerView();
                        }
                        hideFloatingWindow();
                        break;
                    // Event 2009 resizes the card from the bundle's width and height. A height of
                    // 640 gives a 240 by 190 dp card, and any other height gives 110 by 190 dp.
                    // floatingSize records the width so the move handler's bound matches the card.
                    case 2009:
                        int videoWidth = param.getInt(StringDecoder.decode(""));
                        int videoHeight = param.getInt(StringDecoder.decode(""));
                        LogUtil.logVerbose(StringDecoder.decode("") + videoWidth
                                + StringDecoder.decode("") + videoHeight);
                        if (videoHeight == 640) {
                            layoutParams.width = DensityUtil.dp2px(240);
                            layoutParams.height = DensityUtil.dp2px(190);
                            floatingSize = 240;
                        } else {
                            layoutParams.width = DensityUtil.dp2px(110);
                            layoutParams.height = DensityUtil.dp2px(190);
                            floatingSize = 110;

                        }
                        cardView.setLayoutParams(layoutParams);
                }
            }
        });
        // Because the listener returns false on ACTION_DOWN, the view's own touch handling decides
        // whether later events arrive; being clickable, it consumes the down, so move and up
        // events still reach this listener.
        liveView.setClickable(true);
        liveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press resets dragging and records the start point twice. downRawX/Y
                        // advance during the drag, while pressDownX/Y stay fixed for the tap test
                        // on release.
                        FloatingWindow.isDragging = false;
                        // 按住事件發生後執行代碼的區域
                        FloatingWindow.downRawX = motionEvent.getRawX();
                        FloatingWindow.downRawY = motionEvent.getRawY();
                        pressDownX = motionEvent.getRawX();
                        pressDownY = motionEvent.getRawY();
                        return isDragging;
                    case MotionEvent.ACTION_UP:
                        float upRawX = motionEvent.getRawX();
                        float upRawY = motionEvent.getRawY();
                        // A release within clickSlop (2 dp) of the press point on both axes counts
                        // as a tap. For example, at density 3 the slop is 6 px, so a 5 px wobble
                        // opens targetUrl while a 6 px move is treated as a drag.
                        if (Math.abs(upRawX - pressDownX) < clickSlop && Math.abs(upRawY - pressDownY) < clickSlop) {
                            isDragging = false;
                            if (player != null) {
                                player.removePlayerView();
                            }
                            // An empty targetUrl, the default before showFloatingWindow, skips
                            // navigation and only hides the window.
                            if (!TextUtils.isEmpty(targetUrl))
                                Navigator.openRouteWithArg(context, targetUrl);
                            if (player != null) {
                                player.removePlayerView();
                            }
                            hideFloatingWindow();
                        } else {
                            //不是點擊 執行
                            isDragging = true;
                        }
                        return isDragging;
                    case MotionEvent.ACTION_MOVE:
                        isDragging = true;
                        // 移動事件發生後執行代碼的區域
                        float moveRawX = motionEvent.getRawX();
                        float moveRawY = motionEvent.getRawY();
                        // The new right margin must stay strictly between 0 and the screen width
                        // minus the card width. For example, with a 1080 px screen and
                        // floatingSize 110 dp at density 3 (330 px), it must stay inside (0, 750).
                        // The vertical bound uses a fixed 200 dp instead of the card height, and a
                        // horizontal failure also drops the vertical move.
                        if (layoutParams.rightMargin - ((int) (moveRawX - downRawX)) > 0 &&
                                (layoutParams.rightMargin - ((int) (moveRawX - downRawX))) < (AppUtils.getScreenWidth(context) - AppUtils.dp2px(context, floatingSize))) {
                            if (layoutParams.bottomMargin - ((int) (moveRawY - downRawY)) > 0 &&
                                    (layoutParams.bottomMargin - ((int) (moveRawY - downRawY))) < (AppUtils.getScreenHeight(context) - AppUtils.dp2px(context, 200))) {
                                // Margins are reduced by the finger's movement, so a 30 px move
                                // right lowers rightMargin by 30 and shifts the card right by the
                                // same amount.
                                layoutParams.rightMargin += -((int) (moveRawX - downRawX));
                                layoutParams.bottomMargin += -((int) (moveRawY - downRawY));
                                if (cardView != null) {
                                    cardView.setLayoutParams(layoutParams);
                                }
                                // 更新起始拖動時的坐標
                                downRawX = moveRawX;
                                downRawY = moveRawY;
                            }
                        }
                        return isDragging;
                }
                return isDragging;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.removePlayerView();
                }
                hideFloatingWindow();
                // After closing, the PushService popup is shown only when
                // DailyPromptState.consumeFlag returns true.
                if (DailyPromptState.consumeFlag(context)) {
                    new PushService(context).show();
                }
            }
        });
    }

    public void showFloatingWindow(String imageUrl, String targetUrl) {
        // When PromoPrefs.isSplashEnabled is false, this returns before showing anything, and
        // targetUrl and the player stay unchanged.
        if (!PromoPrefs.isSplashEnabled(context)) {
            return;
        }
        showView();
        // The route is stored before the player is attached, so a tap at any point after this call
        // navigates to this call's targetUrl.
        this.targetUrl = targetUrl;
        player.attachTo(liveView, imageUrl);
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_layout_floating_window_view;
    }

}
