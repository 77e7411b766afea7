/*
 * Shows one video's detail page: the player or a locked cover at the top, a header with the
 * poster's details and an optional banner ad, a list of further movies, the comments, a floating
 * bottom ad, and a panel of recommended anchors that appears after playback. initEventAndData
 * binds the views, wires the listeners and asks the presenter for the movie info and the
 * recommendations. The presenter answers through showMovieInfo and showAnchorRecommendation. Those
 * two methods build the adapters and store movieInfo and recommendAdapter for the handlers that
 * run later. Full screen works by toggling the orientation: onConfigurationChanged resizes the
 * player area, and the recommend panel switches between a regular and a compact layout. Comments,
 * likes and follows go directly to ContentRepository or CommentHelper rather than through the
 * presenter.
 */
package com.syrevia.privatemodule.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.web.WebLauncher;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solsarex.player.playback.ControllerPlayerWrapper;
import com.solsarex.player.listener.ControlListener;
import com.solsarex.player.listener.NullControlListener;
import com.solsarex.player.util.OrientationUtils;
import com.syrevia.privatemodule.CommentHelper;
import com.syrevia.privatemodule.NearbyRouter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.bean.CommentInfo;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.bean.MovieInfoData;
import com.syrevia.privatemodule.bean.VideoDetailInfo;
import com.syrevia.privatemodule.business.activity.recommend.AnchorAdapter;
import com.syrevia.privatemodule.dialog.InputDialog;
import com.syrevia.privatemodule.dialog.GoddessDialog;
import com.syrevia.privatemodule.utils.GalleryItemTransformer;
import com.syrevia.privatemodule.utils.SpDataUtils;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;
import com.gartatia.tool.AppUtils;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.GalleryLayoutManager;
import com.ixbelio.uikit.loading.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.stats.event.EventReporter;
import app.stats.event.page.ContentType;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the ContentView for the presenter returned by initPresenter, and implements three
 * permission interfaces whose checks all return false for this page.
 */
public class VideoDetailActivity extends YRBaseActivity<ContentPresenter> implements ContentView, CallVideoPermission, AccessPermission, LiveInvitePermission {

    private com.syrevia.privatemodule.business.activity.CommentAdapter commentAdapter;
    private int videoId;
    private MovieVipAdapter movieAdapter;
    /**
     * Null until showMovieInfo runs. The comment-list tap, checkFollowAllowed and checkDailyPrompt
     * test for null first, so they do nothing or return false before the data arrives.
     */
    private MovieInfoData movieInfo;
    /**
     * Created on the first tap of the input box and reused after that, so the send listener is
     * registered only once.
     */
    private InputDialog commentDialog;
    private TextView commentCountText;
    private LoadingView loadingView;
    /**
     * Guards onPlayStart so the play event is reported at most once per activity instance, even if
     * playback starts again.
     */
    private boolean playReported = false;

    /**
     * Puts the id under the same decoded key that initEventAndData reads back. MovieVipAdapter
     * also calls this to open another movie before finishing the current page.
     */
    public static void actionStart(Context context, int id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""), id);
        context.startActivity(intent);
    }

    private TextView tipsText;  //  提示信息
    private View coverView;//顶部遮挡的view
    private RecyclerView videoRecycler;
    /**
     * Created in initEventAndData before any listener reaches into player.player. showMovieInfo
     * attaches the video to playerContainer, and onDestroy releases the player.
     */
    private ControllerPlayerWrapper player;
    private RelativeLayout playerContainer;
    private RelativeLayout superContent;
    private RelativeLayout floatAdLayout;
    private ImageView floatAdCloseIcon;
    private ImageView bottomAdImage;
    private ImageView bgImage;

    // 推荐布局
    private ImageView recommendBg;
    private ConstraintLayout recommendLayout;
    private RecyclerView recommendRecycler;
    private ImageView recommendArrowLeft;
    private ImageView recommendArrowRight;
    private TextView recommendFootText;
    private ImageView recommendCloseIcon;
    private AnchorAdapter recommendAdapter;
    /**
     * The list after showAnchorRecommendation has rotated it; AnchorAdapter is built directly on
     * this list.
     */
    private List<com.syrevia.privatemodule.bean.AnchorRecommendationData.ListBean> recommendList;
    /**
     * Pixels moved per arrow tap. It is always a third of the current recycler width, and it is
     * recomputed by showAnchorRecommendation and by both layout methods.
     */
    private int recommendScrollStep;

    /**
     * Built in initEventAndData with a 5dp radius. avatarTransform runs CenterCrop first and then
     * rounds the corners, and it is shared by the header avatar and the movie cover images.
     */
    RoundedCornersTransformation cornerTransformation;
    MultiTransformation<Bitmap> avatarTransform;

    private void showRecommendPanel() {
        recommendBg.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks the recommend panel, with smaller arrows, smaller text and tighter margins.
     * onBackPressed calls it after rotating back from landscape. It uses recommendAdapter, which
     * exists only after showAnchorRecommendation has run.
     */
    private void applyCompactRecommendLayout() {
        ConstraintLayout.LayoutParams arrowLeftParams = (ConstraintLayout.LayoutParams) recommendArrowLeft.getLayoutParams();
        arrowLeftParams.width = AppUtils.dp2px(mContext, 20);
        arrowLeftParams.height = AppUtils.dp2px(mContext, 20);
        arrowLeftParams.setMarginStart(AppUtils.dp2px(mContext, 12));
        recommendArrowLeft.setLayoutParams(arrowLeftParams);

        ConstraintLayout.LayoutParams arrowRightParams = (ConstraintLayout.LayoutParams) recommendArrowRight.getLayoutParams();
        arrowRightParams.width = AppUtils.dp2px(mContext, 20);
        arrowRightParams.height = AppUtils.dp2px(mContext, 20);
        arrowRightParams.setMarginEnd(AppUtils.dp2px(mContext, 12));
        recommendArrowRight.setLayoutParams(arrowRightParams);

        recommendFootText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ConstraintLayout.LayoutParams footParams = (ConstraintLayout.LayoutParams) recommendFootText.getLayoutParams();
        // Scales against a 375-wide base: a 750-pixel screen width gives 330 * 750 / 375 = 660.
        footParams.width = 330 * AppUtils.getScreenWidth(mContext) / 375;
        footParams.height = AppUtils.dp2px(mContext, 20);
        recommendFootText.setLayoutParams(footParams);

        ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) recommendCloseIcon.getLayoutParams();
        closeParams.setMargins(0, AppUtils.dp2px(mContext, 15), AppUtils.dp2px(mContext, 14), 0);
        closeParams.setMarginEnd(AppUtils.dp2px(mContext, 14));
        recommendCloseIcon.setLayoutParams(closeParams);

        ConstraintLayout.LayoutParams recyclerParams = (ConstraintLayout.LayoutParams) recommendRecycler.getLayoutParams();
        recyclerParams.setMargins(0, AppUtils.dp2px(mContext, 20), 0, 0);
        // Same width that showAnchorRecommendation first uses: for a 1080-pixel screen at 3x
        // density, 1080 - 222 = 858, which gives a scroll step of 286.
        int recyclerWidth = AppUtils.getScreenWidth(mContext) - AppUtils.dp2px(mContext, 74);
        recyclerParams.width = recyclerWidth;
        recommendRecycler.setLayoutParams(recyclerParams);
        // notifyDataSetChanged rebinds the items so that they pick up the new mode and width.
        recommendAdapter.setLayoutMode(0);
        recommendAdapter.setScreenWidth(recyclerWidth);
        recommendAdapter.notifyDataSetChanged();
        recommendScrollStep = recyclerWidth / 3;
    }

    /**
     * Enlarges the panel after onFullScreen rotates the screen. Sizes scale from the screen height
     * against a 667 base: a height of 1334 gives a foot text 840 wide, a recycler 800 wide and a
     * scroll step of 266.
     */
    private void applyRegularRecommendLayout() {
        ConstraintLayout.LayoutParams arrowLeftParams = (ConstraintLayout.LayoutParams) recommendArrowLeft.getLayoutParams();
        arrowLeftParams.width = AppUtils.dp2px(mContext, 30);
        arrowLeftParams.height = AppUtils.dp2px(mContext, 30);
        arrowLeftParams.setMarginStart(AppUtils.dp2px(mContext, 30));
        recommendArrowLeft.setLayoutParams(arrowLeftParams);

        ConstraintLayout.LayoutParams arrowRightParams = (ConstraintLayout.LayoutParams) recommendArrowRight.getLayoutParams();
        arrowRightParams.width = AppUtils.dp2px(mContext, 30);
        arrowRightParams.height = AppUtils.dp2px(mContext, 30);
        arrowRightParams.setMarginEnd(AppUtils.dp2px(mContext, 30));
        recommendArrowRight.setLayoutParams(arrowRightParams);

        recommendFootText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ConstraintLayout.LayoutParams footParams = (ConstraintLayout.LayoutParams) recommendFootText.getLayoutParams();
        footParams.width = 420 * AppUtils.getScreenHeight(mContext) / 667;
        footParams.height = AppUtils.dp2px(mContext, 28);
        recommendFootText.setLayoutParams(footParams);

        ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) recommendCloseIcon.getLayoutParams();
        closeParams.setMargins(0, AppUtils.dp2px(mContext, 25), AppUtils.dp2px(mContext, 39), 0);
        closeParams.setMarginEnd(AppUtils.dp2px(mContext, 39));
        recommendCloseIcon.setLayoutParams(closeParams);

        ConstraintLayout.LayoutParams recyclerParams = (ConstraintLayout.LayoutParams) recommendRecycler.getLayoutParams();
        recyclerParams.setMargins(0, AppUtils.dp2px(mContext, 55), 0, 0);
        int recyclerWidth = 400 * AppUtils.getScreenHeight(mContext) / 667;
        recyclerParams.width = recyclerWidth;
        recommendRecycler.setLayoutParams(recyclerParams);
        recommendAdapter.setLayoutMode(1);
        recommendAdapter.setScreenWidth(recyclerWidth);
        recommendAdapter.notifyDataSetChanged();
        recommendScrollStep = recyclerWidth / 3;
    }

    /**
     * Hides both the blocking background and the panel. The close icon, the back key in full
     * screen and nothing else call this.
     */
    private void hideRecommendPanel() {
        recommendBg.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_video_detail;
    }

    /**
     * Called first in showMovieInfo, so the spinner goes away as soon as data is shown.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        // The rounding radius in pixels comes from dp, so corners look the same across screen
        // densities.
        int cornerRadius = AppUtils.dp2px(this, 5);
        cornerTransformation = new RoundedCornersTransformation(cornerRadius, 0);
        avatarTransform = new MultiTransformation<>(new CenterCrop(), cornerTransformation);
        loadingView = findViewById(R.id.loading_init);
        commentRecycler = findViewById(R.id.rcy_comment);
        bgImage = findViewById(R.id.iv_bg);
        videoRecycler = findViewById(R.id.rcy_video);
        commentCountText = findViewById(R.id.tv_comment_num);
        tipsText = findViewById(R.id.tv_tips);
        coverView = findViewById(R.id.rl_cover);
        floatAdLayout = findViewById(R.id.rl_float_advertising);
        floatAdCloseIcon = findViewById(R.id.im_private_video_close_bt);
        floatAdLayout = findViewById(R.id.rl_float_advertising);
        bottomAdImage = findViewById(R.id.im_advertising_content);
        floatAdCloseIcon = findViewById(R.id.im_private_video_close_bt);

        recommendBg = findViewById(R.id.iv_recommend_bg);
        recommendLayout = findViewById(R.id.cl_recommend);
        recommendRecycler = findViewById(R.id.rv_recommend);
        recommendArrowLeft = findViewById(R.id.iv_recommend_arrow_left);
        recommendArrowRight = findViewById(R.id.iv_recommend_arrow_right);
        recommendFootText = findViewById(R.id.tv_recommend_foot);
        recommendCloseIcon = findViewById(R.id.iv_recommend_close);
        // 拦截点击，避免穿透到下层视图
        recommendBg.setOnClickListener(v -> { });
        recommendCloseIcon.setOnClickListener(v -> hideRecommendPanel());

        // The recommend strip uses a gallery layout manager with GalleryItemTransformer applied to
        // each item. The adapter is set later, in showAnchorRecommendation.
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.attach(recommendRecycler, 600001);
        layoutManager.setItemTransformer(new GalleryItemTransformer());

        floatAdCloseIcon.setOnClickListener(v -> floatAdLayout.setVisibility(View.GONE));

        // This listener replaces the one set just above. Writing 0 as the ad time makes
        // showMovieInfo skip the floating ad on its next run.
        floatAdCloseIcon.setOnClickListener(v -> {
            SpDataUtils.saveAdTime(mContext, 0L);
            floatAdLayout.setVisibility(View.GONE);
        });

        // Both lists refuse vertical scrolling, so they never scroll within themselves.
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentRecycler.setLayoutManager(commentLayoutManager);
        videoRecycler.setLayoutManager(videoLayoutManager);

        //点击上方播放按钮，跳转到内容详情页
        findViewById(R.id.iv_cover).setOnClickListener(v -> {
            NearbyRouter.open(VideoDetailActivity.this, 3, videoId);
        });

        // Opens the full comment list with the comments already loaded. Taps made before
        // showMovieInfo has run are ignored.
        findViewById(R.id.rl_bottom).setOnClickListener(v -> {
            if (movieInfo != null) {
                AllCommentActivity.start(VideoDetailActivity.this, 1, movieInfo.getComment_lists(), videoId);
            }
        });

        findViewById(R.id.video_back).setOnClickListener(v -> onBackPressed());
        // The dialog sends its text for the current videoId. Its dismiss callback does nothing.
        findViewById(R.id.et_input_message).setOnClickListener(v -> {
            if (commentDialog == null) {
                commentDialog = new InputDialog(this, R.style.UikitAlertDialogStyle_FromBottom);
                commentDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        sendComment(videoId, text);
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            }
            commentDialog.show();
        });
        // Created before playerContainer is looked up; attachTo in showMovieInfo later places the
        // video inside that container.
        player = new ControllerPlayerWrapper(this);

        playerContainer = findViewById(R.id.container);
        superContent  = findViewById(R.id.rl_super_content);
        LinearLayout.LayoutParams maxParams = (LinearLayout.LayoutParams) superContent.getLayoutParams();
        // Portrait player height keeps a 375:211 ratio to the screen width: 750 pixels wide gives
        // 750 * 211 / 375 = 422. onConfigurationChanged restores this value on return to portrait.
        playerHeight = AppUtils.getScreenWidth(mContext) * 211 / 375;
        maxParams.height = playerHeight;
        superContent.setLayoutParams(maxParams);
        player.player.videoControl.setOnVideoControlListener(new ControlListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onControlEvent(int event) {
            }

            @Override
            public void onFullScreen() {
                // Rotates the screen and switches the recommend panel to its regular, larger
                // layout for full screen.
                OrientationUtils.toggleOrientation(VideoDetailActivity.this);
                applyRegularRecommendLayout();
            }
        });

        player.player.setOnSimplePlayerCallback(new NullControlListener() {
            @Override
            public void onPlayStart() {
                if (!playReported) {
                    playReported = true;
                    EventReporter.recordEvent(PageType.Action, StringDecoder.decode(""), PageName.sf_spbf_play,
                            ContentType.Video, String.valueOf(videoId));
                }
            }

            // A play status of 2 brings the cover back over the player. Any other status shows the
            // recommend panel with the movie's cover as its background.
            @Override
            public void onPlayComplete() {
                if (movieInfo.getPlay_status() == 2) {
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    showRecommendPanel();
                    if (movieInfo != null) {
                        ImageLoader.displayImage(mContext, movieInfo.getCover(), recommendBg);
                    }
                }
            }
        });
        // Read after the listeners are set and before the load calls, which need it. A missing
        // extra falls back to id 1.
        videoId = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        showInitLoadingView();

        // Results come back through showMovieInfo and showAnchorRecommendation, or showDataEmpty.
        // The two loads are independent, so either may finish first.
        mPresenter.loadMovieInfo(videoId);
        mPresenter.loadAnchorRecommendation();
        EventReporter.recordEvent(PageType.Page, PageName.sf_spbf, ContentType.Video, String.valueOf(videoId));
    }

    // 判断今天是否弹出了会员推荐
    public boolean checkDailyPrompt() {
        // 判断条件
        // 1. vip
        // 2.切换到1个或以上女神可以用
        // 3. 一天只有一次提示可显示
        if (movieInfo == null || movieInfo.getGoddess_lists() == null || movieInfo.getGoddess_lists().size() < 1) {
            return false;
        }

        if (!UserSessionManager.getInstance(this).getUser().getIsVip()) {
            return false;
        }
        // The stored date was saved from the same formatted pattern, so equal strings mean the
        // prompt has already been shown today.
        String date = SpDataUtils.getLastShowDate(mContext);
        // 获取当天的日期
        String today = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        if (date.equals(today)) {
            // 今天已经提示过了
            return false;
        }
        // Saving before returning true means each call uses up the day's prompt. The first back
        // press of the day shows the dialog, and a later one falls through to super.onBackPressed.
        SpDataUtils.saveLastShowDate(mContext, today);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the player reports full screen, back never leaves the page. It only hides the
        // recommend panel when that panel is showing.
        if (player.player.isFullScreen()) {
            if (recommendRecycler.getVisibility() == View.VISIBLE) {
                hideRecommendPanel();
            }
            return;
        }

        // 全屏状态，只退出全屏，不退出页面
        if (OrientationUtils.isPortrait(this)) {
            if (checkDailyPrompt()) {
                // The dialog is built from the same goddess list that checkDailyPrompt required to
                // be non-empty.
                final GoddessDialog goddessDialog = new GoddessDialog(this, movieInfo.getGoddess_lists());
                goddessDialog.show();
                return;
            }

            super.onBackPressed();
        } else {
            // In landscape without the player's full-screen flag, back rotates to portrait and
            // shows the recommend panel in its compact layout.
            OrientationUtils.toggleOrientation(this);
            showRecommendPanel();
            applyCompactRecommendLayout();
        }
    }

    /**
     * Portrait height of the player area. It is set once in initEventAndData and reused by
     * onConfigurationChanged.
     */
    private int playerHeight;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the computed height and landscape fills the parent. Any other
        // orientation keeps the current height, with the width still set to match the parent.
        ViewGroup.LayoutParams layoutParams = superContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.height = playerHeight;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
        superContent.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the player that was created in initEventAndData.
        player.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (movieInfo != null) {
            if (movieInfo.getHas_try() == 1) {
                coverView.setVisibility(View.GONE);
            }
        }
        player.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.resume();
    }

    @Override
    public void showDataEmpty() {
        // Reuses the loading view to show the empty state: the spinner stops and the empty view
        // appears.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.stopLoading();
        loadingView.showEmpty();
    }

    /**
     * Called from initEventAndData before the loads start. hideEmpty clears any earlier empty
     * state.
     */
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.hideEmpty();
        loadingView.startLoading();
    }

    private void followUser(int uid) {
        // Sends a follow for the user id and toasts the message from the reply. onError and
        // onComplete do nothing.
        ContentRepository.followUser(String.valueOf(uid)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean data) {
                toastMessage(data.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Assigned in addVideoHeader. Its selected state reflects the follow status of the loaded
     * movie.
     */
    private ImageView followIcon;

    /**
     * Builds the header shown above movieAdapter's list: title, fan count, star rating, avatar,
     * nickname, follow button and an optional banner ad. It must run after movieAdapter exists,
     * and showMovieInfo ensures this by creating the adapter first.
     */
    private void addVideoHeader(final MovieInfoData movie) {
        View view = LayoutInflater.from(this).inflate(R.layout.private_video_detail_header, null);
        TextView title = view.findViewById(R.id.video_title);
        ImageView pic = view.findViewById(R.id.video_avatar);
        ImageView starView = view.findViewById(R.id.iv_star);
        followIcon = view.findViewById(R.id.iv_follow);
        RoundedImageView rm_image = view.findViewById(R.id.video_ad_image);
        TextView tv_nickname = view.findViewById(R.id.video_nicakname);
        TextView funNum = view.findViewById(R.id.tv_fun_num);
        title.setText(movie.getTitle());
        funNum.setText(movie.getFans_number_text() + StringDecoder.decode(""));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rm_image.getLayoutParams();
        params.width = AppUtils.getScreenWidth(mContext) - AppUtils.dp2px(mContext, 30);
        // The banner keeps a 345:88 ratio: with a width of 690 pixels the height is 690 * 88 / 345
        // = 176.
        params.height = (AppUtils.getScreenWidth(mContext) - AppUtils.dp2px(mContext, 30)) * 88 / 345;
        rm_image.setLayoutParams(params);
        rm_image.setCornerRadius(AppUtils.dp2px(mContext, 8));
        // Status 1 selects the icon; every other value leaves it unselected.
        if (movie.getFollow_status() == 1) {
            followIcon.setSelected(true);
        } else {
            followIcon.setSelected(false);
        }

        followIcon.setOnClickListener(view1 -> {
            // A true result blocks the follow, and checkFollowAllowed has already shown a toast.
            // Only status 2 sends a follow, so tapping a selected icon does nothing.
            if (checkFollowAllowed(StringDecoder.decode(""))) {
                return;
            }
            if (movie.getFollow_status() == 2) {
                followUser(movie.getUser_id());
            }
        });

        // Ratings 1 to 6 each pick a drawable. Any other value leaves the image set in the layout.
        switch (movie.getStar_rating()) {
            case 1:
                starView.setImageResource(R.drawable.base_one_star);
                break;
            case 2:
                starView.setImageResource(R.drawable.base_two_star);
                break;
            case 3:
                starView.setImageResource(R.drawable.base_three_star);
                break;
            case 4:
                starView.setImageResource(R.drawable.base_four_star);
                break;
            case 5:
                starView.setImageResource(R.drawable.base_five_star);
                break;
            case 6:
                starView.setImageResource(R.drawable.base_six_star);
                break;

        }

        ImageLoader.displayImage(mContext, movie.getAvatar(), pic, RequestOptions.bitmapTransform(avatarTransform));
        tv_nickname.setText(movie.getNickname());
        // The banner appears only when an ad with a non-empty image exists. Otherwise the view is
        // removed.
        if (movie.getAd() != null && !TextUtils.isEmpty(movie.getAd().getImages())) {
            ImageLoader.displayImage(mContext, movie.getAd().getImages(), rm_image);
            rm_image.setOnClickListener(v -> {
                EventReporter.recordEvent(PageType.Action, PageName.spbf_clikcbanner);
                // Each tap is reported. An ad of type 2 goes no further than that report.
                if (movie.getAd().getType() == 2) {
                    return;
                }
                // jump_type picks the target: 1 opens a web page, 2 to 7 use router paths, and 8
                // looks up the anchor first. Unlisted values do nothing after the report.
                switch (movie.getAd().getJump_type()) {
                    case 1:
                        WebLauncher.open(this, movie.getAd().getUrl());
                        break;
                    case 2:
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        builder.putExtra(StringDecoder.decode(""), 3);
                        builder.putExtra(StringDecoder.decode(""), 0);
                        builder.navigate(this);
                        break;
                    case 3:
                        RouteBuilder builder2 = Router.getInstance().resolve(StringDecoder.decode(""));
                        builder2.putExtra(StringDecoder.decode(""), 3);
                        builder2.putExtra(StringDecoder.decode(""), 0);
                        builder2.navigate(this);
                        break;
                    case 4:
                        RouteBuilder pictureBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        pictureBuilder.putExtra(StringDecoder.decode(""), movie.getAd().getJump_id());
                        pictureBuilder.navigate(this);
                        break;
                    case 5:
                        RouteBuilder liveBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        liveBuilder.putExtra(StringDecoder.decode(""), movie.getAd().getJump_id());
                        liveBuilder.navigate(this);
                        break;
                    case 6:
                        RouteBuilder leaseLiveVideoBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        leaseLiveVideoBuilder.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        leaseLiveVideoBuilder.navigate(this);
                        break;
                    case 7:
                        RouteBuilder talkingBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        talkingBuilder.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        talkingBuilder.navigate(this);
                        break;
                    case 8:
                        // The jump id is turned into a string here because openAnchorDetail takes
                        // a String.
                        openAnchorDetail(String.valueOf(movie.getAd().getJump_id()));
                        break;
                }

            });
        } else {
            rm_image.setVisibility(View.GONE);
        }

        movieAdapter.addHeaderView(view);
    }

    /**
     * Returns true to block the action, after a toast with the action text formatted in. This
     * happens when the isGoddess2 check passes or the movie belongs to the current user. It
     * returns false while movieInfo is still null.
     */
    private boolean checkFollowAllowed(String action) {
        if (movieInfo == null) {
            return false;
        }
        if (UserSessionManager.getInstance(this).isGoddess2()) {
            toastMessage(String.format(StringDecoder.decode(""), action));
            return true;
        }

        // Compares as strings, so the numeric user id is concatenated onto an empty string to
        // match getUserId2.
        if (UserSessionManager.getInstance(this).getUserId2().equals("" + movieInfo.getUser_id())) {
            toastMessage(String.format(StringDecoder.decode(""), action));
            return true;
        }
        return false;
    }

    private RecyclerView commentRecycler;

    @Override
    protected ContentPresenter initPresenter() {
        // The presenter gets this activity as both its context and its view.
        return new HomePresenter(this, this);
    }

    /**
     * Looks up the anchor's status. On success it routes with the returned record id. On any
     * failure it routes to another target with the raw jump id, so a tap always leads somewhere.
     */
    public void openAnchorDetail(final String jumpId) {
        ContentRepository
            .fetchAnchorStatus(jumpId)
            .map(ResponseTransformers.<GetAnchorStatusRespBean>dataTransformer())
            .subscribe(new SimpleObserver<GetAnchorStatusRespBean>(this) {

                @Override
                public void handleResult(GetAnchorStatusRespBean data) {
                    RouteBuilder builder =
                        Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.putExtra(StringDecoder.decode(""), String.valueOf(data.getRecord_id()));
                    // CLEAR_TOP reuses an existing instance of the target if one is already in the
                    // back stack.
                    builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    builder.navigate(mContext);
                }

                @Override
                public void handleException(Throwable e, String message, String code) {
                    RouteBuilder builder =
                            Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.putExtra(StringDecoder.decode(""), jumpId);
                    builder.navigate(mContext);
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }

                @Override
                public boolean isToastBusinessError() {
                    return false;
                }
            });
    }

    @Override
    public void showAnchorRecommendation(List<AnchorRecommendationData.ListBean> rcmdList) {
        // Moves the last item to the front: [A, B, C, D] becomes [D, A, B, C, D] and then [D, A,
        // B, C]. A one-item list stays the same, and an empty list is left as it is. The caller's
        // list itself is changed.
        if (!rcmdList.isEmpty()) {
            rcmdList.add(0, rcmdList.get(rcmdList.size() - 1)); // 将最后一个元素添加到第一个
            rcmdList.remove(rcmdList.size() - 1); // 删除最后一个元素
        }
        recommendList = rcmdList;
        recommendAdapter = new AnchorAdapter(mContext, recommendList);
        recommendAdapter.setLayoutMode(0);
        // Starts in compact mode with screen width minus 74dp. These are the same values that
        // applyCompactRecommendLayout sets.
        recommendAdapter.setScreenWidth(AppUtils.getScreenWidth(mContext) - AppUtils.dp2px(mContext, 74));
        recommendRecycler.setAdapter(recommendAdapter);
        recommendScrollStep = (AppUtils.getScreenWidth(mContext) - AppUtils.dp2px(mContext, 74)) / 3;
        recommendAdapter.setmOnItemClickListener(new AnchorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnchorRecommendationData.ListBean dataBean) {
                if (dataBean != null) {
                    // Integer.parseInt throws on a user id that is not numeric.
                    NearbyRouter.open(mContext, 1, Integer.parseInt(dataBean.getUser_id()), PageName.sf_spbdclick);
                }
            }
        });
        // The arrows read recommendScrollStep at tap time, so they follow whichever layout was
        // applied last.
        recommendArrowLeft.setOnClickListener(v -> recommendRecycler.smoothScrollBy(-recommendScrollStep, 0));
        recommendArrowRight.setOnClickListener(v -> recommendRecycler.smoothScrollBy(recommendScrollStep, 0));
    }

    @Override
    public void showMovieInfo(final MovieInfoData movie) {
        // Stores movieInfo before building anything, so the later handlers and addVideoHeader can
        // see it.
        hideInitLoadingView();
        movieInfo = movie;
        // The video is attached only if a trial is allowed or the play status is 1. Otherwise the
        // locked cover and the tip text are shown over the movie's cover image.
        if (movieInfo.getHas_try() == 1 || movieInfo.getPlay_status() == 1) {
            VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
            videoDetailInfo.setTitle(movieInfo.getTitle());
            videoDetailInfo.setVideoPath(movieInfo.getPlay_url());
            player.attachTo(playerContainer, videoDetailInfo);
        } else {
            coverView.setVisibility(View.VISIBLE);
            tipsText.setText(StringDecoder.decode(""));
            ImageLoader.displayImage(this, movieInfo.getCover(), bgImage);
        }
        // Shows the server's total count, which can differ from the number of comments included in
        // the response.
        commentCountText.setText("" + movie.getComment_num());
        // The header view takes adapter position 0, which is why the like update below notifies
        // position + 1. setEmptyView covers a movie with no comments.
        commentAdapter = new com.syrevia.privatemodule.business.activity.CommentAdapter(movieInfo.getComment_lists());
        View view = LayoutInflater.from(this).inflate(R.layout.private_video_comment_header, null);
        commentAdapter.addHeaderView(view);
        commentAdapter.setDisplayMode(1);
        commentAdapter.setEmptyView(R.layout.private_empty_item_fix, commentRecycler);
        commentRecycler.setAdapter(commentAdapter);

        // Must be set before addVideoHeader, which adds its view to this adapter.
        movieAdapter = new MovieVipAdapter(movieInfo.getLists());
        videoRecycler.setAdapter(movieAdapter);
        addVideoHeader(movieInfo);
        commentAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            // BaseQuickAdapter hands over the data position here, so getItem needs no header
            // offset.
            CommentInfo item = (CommentInfo) adapter.getItem(position);
            if (view12.getId() == R.id.iv_delete) {
                CommentHelper.getInstance(mContext).deleteComment(item.id, position, adapter);
            } else if (view12.getId() == R.id.iv_follow) {

                // Liking your own comment is refused with a toast, and nothing is sent.
                if (UserSessionManager.getInstance(VideoDetailActivity.this).getUserId2()
                    .equals("" + item.uid)) {
                    toastMessage(StringDecoder.decode(""));
                    return;
                }

                // A count that cannot be parsed stays 0 instead of aborting the tap.
                int praiseNum = 0;
                try {
                    praiseNum = Integer.parseInt(item.praise_num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Updates the item on screen before the request: liked 5 becomes 2 with a count of
                // 4, and not liked 5 becomes 1 with a count of 6. Cancelling at 0 gives -1, which
                // the next check keeps out of praise_num.
                if (item.is_praise == 1) {
                    // 已经喜欢--》取消喜欢
                    item.is_praise = 2;
                    if (praiseNum != -1) {
                        --praiseNum;
                    }

                    CommentHelper.getInstance(mContext).cancelPraise(item.id);
                } else {
                    // 未喜欢 --》添加喜欢
                    item.is_praise = 1;
                    if (praiseNum != -1) {
                        ++praiseNum;
                    }
                    CommentHelper.getInstance(mContext).praise(item.id);
                }
                if (praiseNum >= 0) {
                    item.praise_num = String.valueOf(praiseNum);
                }
                // The offset of 1 skips the single header view added above, and the payload lets
                // the adapter do a partial rebind.
                adapter.notifyItemChanged(position + 1, StringDecoder.decode(""));
            }
        });

        // The floating bottom ad is considered only when an ad is present and its showtime is not
        // -1.
        if (movie.getBottom_ad() == null) {
            return;
        }

        if (movie.getBottom_ad() == null || movie.getBottom_ad().getShowtime() == -1) {
            return;
        }

        // A stored ad time of 0, which the float ad close button writes, suppresses the ad.
        if (SpDataUtils.getAdTime(mContext) == 0) {
            return;
        } else {
            // Showtime is in minutes and 0 means always show. With an ad time stored 30 minutes
            // ago and a showtime of 20, 30 >= 20, so the ad shows; with a showtime of 45 it stays
            // hidden.
            if (movie.getBottom_ad().getShowtime() == 0 ||
                    (System.currentTimeMillis() - SpDataUtils.getAdTime(mContext)) / 60000 >= movie.getBottom_ad().getShowtime()) {
                floatAdLayout.setVisibility(View.VISIBLE);
                EventReporter.recordEvent(PageType.Page, PageName.st_sp_gg_show);
                ImageLoader.displayImage(mContext, movie.getBottom_ad().getImages(), bottomAdImage);
                bottomAdImage.setOnClickListener(v -> {

                    EventReporter.recordEvent(PageType.Action, PageName.st_sp_gg_click);
                    MovieInfoData.Bottom_adEntity bottomAd = movie.getBottom_ad();
                    // A type 2 ad only records the click. The other types follow the same
                    // jump_type table as the header banner, except that cases 2 and 3 pass
                    // videoId.
                    if (bottomAd.getType() == 2) {
                        return;
                    }
                    switch (bottomAd.getJump_type()) {
                        case 1:
                            WebLauncher.open(mContext, bottomAd.getUrl());
                            break;
                        case 2:
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.putExtra(StringDecoder.decode(""), 3);
                            builder.putExtra(StringDecoder.decode(""), videoId);
                            builder.navigate(mContext);
                            break;
                        case 3:
                            RouteBuilder videoBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                            videoBuilder.putExtra(StringDecoder.decode(""), 3);
                            videoBuilder.putExtra(StringDecoder.decode(""), videoId);
                            videoBuilder.navigate(mContext);
                            break;
                        case 4:
                            RouteBuilder pictureBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                            // This ad carries its jump id as a string, so cases 4 and 5 parse it
                            // and throw on values that are not numeric.
                            pictureBuilder.putExtra(StringDecoder.decode(""), Integer.parseInt(bottomAd.getJump_id()));
                            pictureBuilder.navigate(mContext);
                            break;
                        case 5:
                            RouteBuilder liveBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                            liveBuilder.putExtra(StringDecoder.decode(""), Integer.parseInt(bottomAd.getJump_id()));
                            liveBuilder.navigate(mContext);
                            break;
                        case 6:
                            RouteBuilder leaseLiveVideoBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                            leaseLiveVideoBuilder.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                            leaseLiveVideoBuilder.navigate(mContext);
                            break;
                        case 7:
                            RouteBuilder talkingBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                            talkingBuilder.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                            talkingBuilder.navigate(mContext);
                            break;
                        case 8:
                            openAnchorDetail(bottomAd.getJump_id());
                            break;
                    }
                });
            }
        }
    }

    /**
     * Image info is not used on this page.
     */
    @Override
    public void showImageInfo(ImageInfoData imageInfo) {

    }

    /**
     * Called with videoId from the dialog. The request runs on the io scheduler and the reply is
     * observed on the main thread, so the toasts run on the UI thread. The comment list is not
     * reloaded here.
     */
    private void sendComment(int type, String content) {
        ContentRepository.postCommentByType(type, content, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean data) {
                        // Code 200 shows the success text. Any other code shows the server's
                        // message.
                        if (data.getCode() == 200) {
                            toastMessage(StringDecoder.decode(""));
                        } else {
                            toastMessage(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        toastMessage(StringDecoder.decode(""));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each of these three checks returns false for any custom data.
     */
    @Override
    public boolean isAllowed(HashMap<String, String> customData) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> customData) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> customData) {
        return false;
    }

    /**
     * Inner class, so it can use avatarTransform and finish the activity that encloses it.
     */
    public class MovieVipAdapter extends BaseQuickAdapter<MovieInfoData.MovieListItemData, BaseViewHolder> {

        public MovieVipAdapter(List<MovieInfoData.MovieListItemData> list) {
            super(R.layout.private_movie_vip_recy_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MovieInfoData.MovieListItemData movie) {
            // Opening another movie starts a new detail page and finishes this one, so chained
            // taps never stack detail pages.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionStart(mContext, movie.getMovie_id());
                    VideoDetailActivity.this.finish();
                }
            });
            // The first matching flag picks the badge: trial over recommended over hot. With none
            // of them set, the badge view is given false.
            if (movie.getHas_try() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_shikan);
            } else if (movie.getIs_recommend() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_tuijian);
            } else if (movie.getIs_hot() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_hot);
            } else {
                helper.setGone(R.id.rim_tip, false);
            }
            helper.setText(R.id.movie_title, movie.getTitle());
            helper.setText(R.id.tv_name, movie.getUser_nickname());
            helper.setText(R.id.tv_num_view, movie.getView_num() + StringDecoder.decode(""));
            RequestOptions options = new RequestOptions();
            options = RequestOptions.bitmapTransform(avatarTransform)
                    .error(R.drawable.private_loading_logo01)
                    .placeholder(R.drawable.private_loading_logo01);
            // Covers use the shared crop-and-round transform, with the same logo image as both
            // placeholder and error image.
            ImageLoader.displayImage(mContext, movie.getCover(), (ImageView) helper.getView(R.id.my_img_a), options);

            // User avatars fall back to the default header image while loading and on error.
            RequestOptions imgOptions = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01)
                    .error(R.mipmap.uikit_ic_default_user_header_01);
            ImageLoader.displayImage(mContext, movie.getUser_avatar(), (ImageView) helper.getView(R.id.rim_user_portrait), imgOptions);
        }
    }


}
