/*
 * Shows recommended users as a swipeable card stack and plays the top user's video inside that
 * card. The presenter is started from initEventAndData and again on retry, and it drives the
 * screen through the RecommendView callbacks: loading, empty and error states, the list itself,
 * and an SVGA tip on the call button. CardLayoutManager reports the top card after every layout;
 * the activity keeps that card's user in currentUser and moves the single PlayerWrapper into the
 * card's video container. Playback starts only while the activity is resumed, and the call button
 * either opens a call route for currentUser or asks for a phone number first.
 */
package com.galdalia.makefriend.business.heart.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.dialog.BindPhoneDialog;
import com.welletec.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.galdalia.makefriend.business.heart.swipecard.CardLayoutManager;
import com.galdalia.makefriend.layout.LayoutHelper;
import com.galdalia.makefriend.layout.SwipeCallback;
import com.galdalia.makefriend.mvp.recommend.RecommendPresenterContract;
import com.galdalia.makefriend.mvp.recommend.RecommendPresenter;
import com.galdalia.makefriend.mvp.recommend.RecommendView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.solsarex.player.playback.PlayerWrapper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HeartSelectActivity extends YRBaseActivity<RecommendPresenterContract>
        implements RecommendView {

    private RecyclerView recyclerView;
    private HeartAnchorAdapter adapter;
    private LoadingView loadingView;
    private SVGAImageView svgaCall;
    /**
     * Created anew in showRecommendList; swipes are handled by SwipeCallback.
     */
    ItemTouchHelper itemTouchHelper;
    SwipeCallback swipeCallback;
    /**
     * One player is shared by all cards; playCurrentVideo detaches it from the old card before
     * attaching it to the new one.
     */
    private PlayerWrapper player;
    /**
     * Containers inside the current top card, looked up each time a new top card is selected.
     */
    private ViewGroup videoViewParent;
    private ViewGroup cardSelectView;
    /**
     * User behind the current top card; it stays null until the first list has been laid out.
     */
    private GetRecommendUserListRespBean.ListsBean currentUser;

    /**
     * 标记当前是否回到前台
     */
    private boolean resumed = false;
    /**
     * 标记当前视频播放之后是否要将声音关掉
     */
    private boolean shouldMuteOnPlay = true;

    /**
     * Must run after recyclerView has been found, because it installs the CardLayoutManager on it.
     */
    private void initCardList() {
        adapter = new HeartAnchorAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetRecommendUserListRespBean.ListsBean userInfo =
                        (GetRecommendUserListRespBean.ListsBean) adapter.getItem(position);
                if (userInfo != null) {
                    // Tapping a card passes that user's id, as a string, to PageNavigator.
                    PageNavigator.sendPageAction(mContext, userInfo.getUser_id() + "");
                }
            }
        });

        final CardLayoutManager layoutManager = new CardLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        LayoutHelper.init(mContext);
        layoutManager.setOnCardSelectedListener(new CardLayoutManager.OnCardSelectedListener() {
            @Override
            public void onCardSelected(View cardView) {

                GetRecommendUserListRespBean.ListsBean user =
                        (GetRecommendUserListRespBean.ListsBean) cardView.getTag();
                // The layout manager calls back on every layout pass. If the same user object
                // (compared by identity) is already on top, the video keeps playing instead of
                // restarting.
                if (currentUser != null && currentUser == user) {
                    return;
                }
                currentUser = (GetRecommendUserListRespBean.ListsBean) cardView.getTag();
                videoViewParent = cardView.findViewById(R.id.video_view_parent);
                cardSelectView = cardView.findViewById(R.id.cardview_select);
                ImageView ivBg = cardView.findViewById(R.id.iv_background);
                // The background shows the default image while it loads and if loading fails.
                RequestOptions mSimpleImageOption = new RequestOptions()
                        .placeholder(R.drawable.makefriend_tyt_defaultbg)
                        .error(R.drawable.makefriend_tyt_defaultbg);
                ImageLoader.displayImage(mContext, user.getCall_images(), ivBg, mSimpleImageOption);
                playCurrentVideo();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_activity_heart_select;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        EventReporter.recordEvent(PageType.Page, PageName.xy_ym);

        // Looping is set once on the player, before any video is attached.
        player = new PlayerWrapper(mContext);
        player.getVodPlayer().setLoop(true);

        recyclerView = findViewById(R.id.rv_card_list);
        loadingView = findViewById(R.id.loading_init);
        svgaCall = findViewById(R.id.svga_call);
        svgaCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报点击事件
                EventReporter.recordEvent(PageType.Action, PageName.xy_ymspclick);
                // 未绑定手机号且为首次通话时先弹出对话框
                if (TextUtils.isEmpty(UserSessionManager.getInstance(mContext).getPhoneNumber2())
                        && UserSessionManager.getInstance(mContext).getUser().getIsFistCalls() == 1) {
                    new BindPhoneDialog(mContext).show();
                } else {
                    // With no top card yet (the list is not shown or is empty), the click does
                    // nothing.
                    if (currentUser != null) {
                        RouteBuilder build = Router.getInstance().resolve(StringDecoder.decode(""));
                        build.with(StringDecoder.decode(""), 1);
                        build.with(StringDecoder.decode(""), 3);
                        // 来源页面ID
                        build.with(StringDecoder.decode(""),
                                PageName.xy_ymspclick.getPageId());
                        // 主播用户ID
                        build.with(StringDecoder.decode(""),
                                currentUser.getUser_id());
                        build.navigate(mContext);
                    }
                }
            }
        });

        // The card list is set up before the presenter loads data, so the layout manager and its
        // listener exist when showRecommendList arrives.
        initCardList();
        mPresenter.init();
    }

    /**
     * 恢复播放
     */
    public void resumePlayback() {
        // resumed is set before playCurrentVideo is called, because that method returns early
        // while resumed is false.
        resumed = true;
        if (player != null) {
            // A player that already has a URL continues that video. Otherwise the top card's video
            // starts from scratch, which covers a first resume that happens after the list has
            // appeared.
            if (!TextUtils.isEmpty(player.getVideoUrl())) {
                player.resume();
            } else {
                playCurrentVideo();
            }
        }
    }


    public void playCurrentVideo() {
        // Reset for each new video, so the mute in the listener below applies once per video.
        shouldMuteOnPlay = true;
        if (player != null) {
            // The player is detached before any check, so selecting a card without a video, or
            // playing while paused, still stops the previous card's video.
            player.removePlayerView();
        }

        if (!resumed) {
            return;
        }

        if (currentUser == null) {
            return;
        }
        final String url = currentUser.getIVideoUrl();

        // Without a video URL, the card's selection overlay is hidden and nothing plays.
        if (TextUtils.isEmpty(url)) {
            cardSelectView.setVisibility(View.INVISIBLE);
            return;
        }

        cardSelectView.setVisibility(View.VISIBLE);
        // Sound starts on, and the listener mutes it on the first event 2007 after this call.
        // Example: play, then event 2007 mutes the player and clears the flag; a later 2007 leaves
        // mute unchanged.
        player.getVodPlayer().setMute(false);
        player.setListener(new PlayerWrapper.PlayerListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // 首次收到该事件时静音
                if (2007 == event) {
                    if (shouldMuteOnPlay) {
                        player.getVodPlayer().setMute(true);
                    }
                    shouldMuteOnPlay = false;
                }
            }
        });

        // 在视频容器中播放
        player.attachTo(videoViewParent, url);
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Cleared before pausing, so a card selected while paused does not start a video.
        resumed = false;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Detaches the shared player from whichever card holds it.
            player.removePlayerView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    public void showDataEmpty() {
        // 毫无数据,展示数据为空的提示界面
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String message) {
        // 显示加载失败界面
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the presenter's initial load, the same call made in
                // initEventAndData.
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // 显示加载中界面
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.start();
    }

    @Override
    protected RecommendPresenterContract initPresenter() {
        return new RecommendPresenter(mContext, this);
    }

    /**
     * 加载并播放SVGA动画
     *
     * @param messageUrl SVGA资源地址
     */
    @Override
    public void showTip(String messageUrl) {
        // Clears any running view animation on the button before the new SVGA file is parsed;
        // parsing completes in the callback below.
        svgaCall.clearAnimation();
        SVGAParser parser = new SVGAParser(mContext);
        parser.parse(messageUrl, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // 显示动画
                if (svgaCall != null) {
                    svgaCall.setVideoItem(videoItem);
                    // A loop count of 0 repeats the animation without end.
                    svgaCall.setLoops(0);
                    svgaCall.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 展示数据
     *
     * @param userInfoList 用户(主播信息列表)
     */
    @Override
    public void showRecommendList(List<GetRecommendUserListRespBean.ListsBean> userInfoList) {
        // The adapter is attached only when data arrives, so until then the RecyclerView shows no
        // cards.
        recyclerView.setAdapter(adapter);
        adapter.setNewData(userInfoList);
        // 设置数据
        swipeCallback = new SwipeCallback(recyclerView, adapter, userInfoList);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
