/*
 * Shows a picture set in a full-screen pager with a thumbnail grid, an author header, a comment
 * entry, a members-only prompt and an optional bottom ad. initEventAndData wires the fixed
 * controls, reads the picture id and start index from the launching intent, shows the loading view
 * and asks the presenter to load. The presenter answers through showImageInfo, which stores the
 * data in the imageInfo field and passes it to bindImageInfo to fill the views and attach the
 * pager, grid, follow and ad listeners. The back arrow and the system back key both consult
 * isFirstViewToday, which writes today's date when it returns true, so a second check on the same
 * day returns false.
 */
package com.syrevia.privatemodule.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.web.WebLauncher;
import com.bumptech.glide.request.RequestOptions;
import com.liyi.grid.AutoGridView;
import com.syrevia.privatemodule.NearbyRouter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.bean.MovieInfoData;
import com.syrevia.privatemodule.dialog.InputDialog;
import com.syrevia.privatemodule.dialog.GoddessDialog;
import com.syrevia.privatemodule.utils.MyImageViewer;
import com.syrevia.privatemodule.utils.SpDataUtils;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.liyi.viewer.ImageDrawee;
import com.ixbelio.uikit.liyi.viewer.ViewerImageLoader;
import com.ixbelio.uikit.liyi.viewer.data.ViewData;
import com.ixbelio.uikit.liyi.viewer.listener.OnImageChangedListener;
import com.ixbelio.uikit.liyi.viewer.listener.OnItemClickListener;
import com.ixbelio.uikit.loading.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;

import app.stats.event.EventReporter;
import app.stats.event.page.ContentType;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view for a ContentPresenter and answers both permission interfaces with false. No
 * view field is usable until initEventAndData runs, and no data-driven listener exists until
 * bindImageInfo runs.
 */
public class PictureDetailActivity extends YRBaseActivity<ContentPresenter> implements ContentView,
        CallVideoPermission, LiveInvitePermission {

    TextView currentIndexText;
    TextView imageNumText;
    TextView nicknameText;
    ImageView userAvatar;
    ImageView followButton;
    private TextView commentNumText;

    private AutoGridView thumbGrid;
    private com.liyi.grid.adapter.SimpleAutoGridAdapter imageAdapter;

    private MyImageViewer imageViewer;
    View rootView;
    View topBar;
    View bottomBar;

    /**
     * Built on the first tap of the message field and reused on later taps, so its send listener
     * is attached only once.
     */
    private InputDialog messageInputDialog;

    /**
     * Read from the launching intent with a default of 1. It is used for the load request, for
     * comments, for the members-only dialog and as an extra on some ad routes.
     */
    private int pictureId;

    /**
     * Starts false. A tap on a picture hides both bars when it is false and shows them when it is
     * true, then flips it, so true means the bars are currently hidden.
     */
    private boolean barsVisible;
    /**
     * Set the first time a page change sees the bars not hidden, so that branch shows the bottom
     * bar only once.
     */
    private boolean bottomBarShown;
    private LoadingView loadingView;

    private RelativeLayout adLayout;
    private ImageView adImage;
    private ImageView adCloseButton;
    /**
     * Created on the first call to showVipTipDialog and then reused for the rest of the activity's
     * life.
     */
    private Dialog tipDialog;
    /**
     * Second intent extra, default 0, passed to imageViewer.showImageAt as the page to open on
     * after binding.
     */
    private int fromType;

    /**
     * Puts only the picture id into the intent, so a screen started this way reads the start index
     * as its default of 0.
     */
    public static void actionStart(Context context, int pictureId) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""), pictureId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_picture_detail;
    }

    /**
     * Used while the first load is pending; hideInitLoadingView or showDataEmpty replaces this
     * state.
     */
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.hideEmpty();
        loadingView.startLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        loadingView = findViewById(R.id.loading_init);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first qualifying exit of the day the goddess list dialog opens instead of
                // closing the screen; a second tap on the same day finishes the activity.
                if (isFirstViewToday()) {
                    new GoddessDialog(PictureDetailActivity.this, imageInfo.getGoddess_lists()).show();
                    return;
                }
                PictureDetailActivity.this.finish();
            }
        });

        findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list with type 2, the same type sendComment posts with,
                // using the comments already held in imageInfo.
                AllCommentActivity.start(PictureDetailActivity.this, 2,
                        imageInfo.getComment_lists(), pictureId);
            }
        });

        findViewById(R.id.et_input_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageInputDialog == null) {
                    messageInputDialog = new InputDialog(PictureDetailActivity.this,
                            R.style.UikitAlertDialogStyle_FromBottom);
                    messageInputDialog.setOnTextSendListener(new InputDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            // Posts with the current pictureId as the target id.
                            sendComment(pictureId, msg);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                }
                messageInputDialog.show();
            }
        });

        topBar = findViewById(R.id.ll_top);
        bottomBar = findViewById(R.id.rl_bottom);
        rootView = findViewById(android.R.id.content);
        commentNumText = findViewById(R.id.tv_comment_num);
        nicknameText = findViewById(R.id.tv_nickname);
        userAvatar = findViewById(R.id.iv_user_avatar);
        currentIndexText = findViewById(R.id.tv_current_index);
        imageNumText = findViewById(R.id.tv_image_num);

        // Gives the content root a black background so the pager shows on black.
        rootView.setBackgroundResource(R.color.black);

        imageViewer = findViewById(R.id.imageViewer);

        thumbGrid = findViewById(R.id.autoGridView);
        thumbGrid.setRow(100);

        Intent intent = getIntent();
        // Missing extras fall back to 1 for the picture id and 0 for the start page.
        pictureId = intent.getIntExtra(StringDecoder.decode(""), 1);
        fromType = intent.getIntExtra(StringDecoder.decode(""), 0);

        showInitLoadingView();
        mPresenter.loadImageInfo(pictureId);
        EventReporter.recordEvent(PageType.Page, PageName.sf_tpck, ContentType.Picture, String.valueOf(pictureId));
        adLayout = findViewById(R.id.rl_float_advertising);
        adImage = findViewById(R.id.im_advertising_content);
        adCloseButton = (ImageView) findViewById(R.id.im_private_video_close_bt);
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            // Storing 0 as the ad time both hides the ad now and makes bindImageInfo return before
            // the ad step while the stored time stays 0.
            @Override
            public void onClick(View view) {
                SpDataUtils.saveAdTime(mContext, 0L);
                adLayout.setVisibility(View.GONE);
            }
        });
    }

    // 会员当天第一次退出时返回 true，并记录当天日期
    public boolean isFirstViewToday() {
        ImageInfoData info = this.imageInfo;
        boolean isFirst = false;
        if (info != null && info.getGoddess_lists() != null && this.imageInfo.getGoddess_lists().size() >= 1) {
            if (!UserSessionManager.getInstance(this).getUser().getIsVip()) {
                return false;
            }
            String today = SpDataUtils.getLastShowDate(mContext);
            String date = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
            if (!today.equals(date)) {
                SpDataUtils.saveLastShowDate(mContext, date);
                isFirst = true;
            }
        }
        return isFirst;
    }

    @Override
    public void onBackPressed() {
        // Uses the same once-per-day rule as the on-screen back arrow, so whichever is pressed
        // first that day gets the dialog.
        if (isFirstViewToday()) {
            new GoddessDialog(PictureDetailActivity.this, imageInfo.getGoddess_lists()).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showDataEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.stopLoading();
        loadingView.showEmpty();
    }

    /**
     * Stops the spinner and removes the loading view from layout; it is called before the received
     * data is checked, so an empty image list leaves a blank pager rather than the empty state.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    private void showBars() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void hideBars() {
        // INVISIBLE keeps the bars' space in the layout, so the pager does not resize when they
        // toggle.
        topBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Assigned in showImageInfo. The back handlers and the comment list button read it from here,
     * while the listeners built in bindImageInfo use the parameter passed in.
     */
    private ImageInfoData imageInfo;

    /**
     * Returns without touching any view when the data is null or has no images, so the follow
     * button, grid, pager and ad stay unbound in that case.
     */
    private void bindImageInfo(ImageInfoData imageInfo) {
        if (imageInfo == null) {
            return;
        }
        final List<String> list = imageInfo.getImages();
        if (list == null || list.size() == 0) {
            return;
        }
        followButton = (ImageView) findViewById(R.id.avchat_video_ing_follow_yes);
        // A follow status of 1 shows the button selected; any other value shows it unselected.
        if (imageInfo.getFollow_status() == 1) {
            followButton.setSelected(true);
        } else {
            followButton.setSelected(false);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Host accounts are refused with a toast, and so is following oneself, found by
                // comparing the session user id with the picture owner's id as a string. Only a
                // follow status of 2 sends a follow request; other statuses do nothing on tap.
                if (UserSessionManager.getInstance(PictureDetailActivity.this).isGoddess2()) {
                    //主播不允许关注主播
                    toastMessage(StringDecoder.decode(""));
                    return;
                }
                if (UserSessionManager.getInstance(PictureDetailActivity.this).getUserId2().equals("" + imageInfo.getUser_id())) {
                    toastMessage(StringDecoder.decode(""));
                    return;
                }
                if (imageInfo.getFollow_status() == 2) {
                    followUser(imageInfo.getUser_id());
                }
            }
        });
        // The thumbnail grid and the pager are both fed from imageInfo.getImages(), so a grid
        // position maps directly to the same pager page.
        imageAdapter = new com.liyi.grid.adapter.SimpleAutoGridAdapter<>();
        imageAdapter.setData(imageInfo.getImages());
        imageAdapter.setImageLoader(new com.liyi.grid.adapter.SimpleAutoGridAdapter.ImageLoader() {
            @Override
            public void onLoadImage(int position, Object imagePath, ImageView imageView) {
                String url = (String) imagePath;
                ImageLoader.displayImage(mContext, url, imageView);
            }
        });

        imageViewer.setGridView(thumbGrid);

        thumbGrid.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Makes the viewer background fully opaque (alpha 255) before jumping to the
                // tapped thumbnail.
                imageViewer.getBackground().setAlpha(255);
                imageViewer.showImageAt(position);
            }
        });
        thumbGrid.setAdapter(imageAdapter);
        commentNumText.setText(imageInfo.getComment_num() + "");
        nicknameText.setText(imageInfo.getUser_nickname());
        // getImage_num() is passed straight to setText, as the comment count is not; if it returns
        // an int, setText treats it as a string resource id.
        imageNumText.setText(imageInfo.getImage_num());
        String user_avatar = imageInfo.getUser_avatar();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01).error(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.displayImage(mContext, user_avatar, userAvatar, requestOptions);
        imageViewer.setOnPageScrolledListener(new MyImageViewer.OnPageScrolledListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires only when the pager rests exactly on index 4, the fifth picture, with no
                // scroll offset and a play status of 2.
                if (4 == position && positionOffsetPixels == 0 && imageInfo.getPlay_status() == 2) {
                    showVipTipDialog(PictureDetailActivity.this, false, pictureId);
                }
            }
        });

        // Turns off the index overlay, drag and enter animation, and supplies no view data, so the
        // viewer opens without a transition from a source view.
        imageViewer.setIndexVisible(false)
                .setDragEnabled(false)
                .setEnterAnimEnabled(false)
                .setImageData(imageInfo.getImages())
                .setViewData((ViewData) null)
                .setImageLoader(new ViewerImageLoader() {
                    @Override
                    public void displayImage(Object image, ImageView imageView, ViewerImageLoader.LoadCallback callback) {
                        String url = (String) image;
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.private_loading_logo02).error(R.drawable.private_loading_logo02);
                        ImageLoader.displayImage(mContext, url, imageView, requestOptions);
                    }
                });
        imageViewer.setOnImageChangedListener(new OnImageChangedListener() {
            @Override
            public void onImageChanged(int currentPosition, ImageDrawee imageDrawee) {

                // While the bars are not hidden by a tap, the first page change also makes the
                // bottom bar visible.
                if (!barsVisible && !bottomBarShown) {
                    bottomBarShown = true;
                    bottomBar.setVisibility(View.VISIBLE);
                }
                // From the fifth picture on (index 4 and above), a play status of 2 brings up the
                // members-only dialog on each page change there. Both branches show the position
                // counted from one, for example index 4 shows as 5.
                if (currentPosition >= 4) {
                    if (imageInfo.getPlay_status() == 2) {
                        showVipTipDialog(PictureDetailActivity.this, false, pictureId);
                    }
                    currentIndexText.setText(String.valueOf(currentPosition + 1));
                } else {
                    currentIndexText.setText(String.valueOf(currentPosition + 1));
                }
            }

        });

        // 点击图片切换顶部和底部栏的显示
        imageViewer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(int position, ImageView imageView) {
                if (barsVisible) {
                    showBars();
                } else {
                    hideBars();
                }
                barsVisible = !barsVisible;
                return true;
            }
        });

        // Jumps to the start index read from the intent; it runs after the data and listeners are
        // set, so the change callback sees a bound pager.
        imageViewer.showImageAt(fromType);
        // 底部广告：按展示间隔（分钟）判断是否显示
        if (imageInfo.getBottom_ad() == null) {
            return;
        }
        if (imageInfo.getBottom_ad() == null || imageInfo.getBottom_ad().getShowtime() == -1) {
            return;
        }
        if (SpDataUtils.getAdTime(mContext) == 0L) {
            return;
        }
        if (imageInfo.getBottom_ad().getShowtime() != 0) {
            if ((System.currentTimeMillis() - SpDataUtils.getAdTime(mContext)) / (1000 * 60) < imageInfo.getBottom_ad().getShowtime()) {
                return;
            }
        }
        adLayout.setVisibility(View.VISIBLE);
        EventReporter.recordEvent(PageType.Page, PageName.st_tp_gg_show);
        ImageLoader.displayImage(mContext, imageInfo.getBottom_ad().getImages(), adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.recordEvent(PageType.Action, PageName.st_tp_gg_click);
                final ImageInfoData.Bottom_adEntity bottom_adEntity = imageInfo.getBottom_ad();
                // Ads of type 2 are display-only, so their clicks are only counted.
                if (bottom_adEntity.getType() == 2) {
                    return;
                }
                // Jump type 1 opens the URL in the web launcher, 2 to 7 open routed screens, 8
                // looks up a host record first, and any other value does nothing.
                switch (bottom_adEntity.getJump_type()) {
                    case 1:
                        //外链地址
                        WebLauncher.open(mContext, bottom_adEntity.getUrl());
                        break;
                    case 2: {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), 4);
                        routeBuilder.putExtra(StringDecoder.decode(""), pictureId);
                        routeBuilder.navigate(mContext);
                        break;
                    }
                    case 3: {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), 4);
                        routeBuilder.putExtra(StringDecoder.decode(""), pictureId);
                        routeBuilder.navigate(mContext);
                        break;
                    }
                    case 4: {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // Integer.parseInt throws NumberFormatException if jump_id is not a
                        // decimal integer, and nothing here catches it.
                        routeBuilder.putExtra(StringDecoder.decode(""), Integer.parseInt(bottom_adEntity.getJump_id()));
                        routeBuilder.navigate(mContext);
                        break;
                    }
                    case 5: {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), Integer.parseInt(bottom_adEntity.getJump_id()));
                        routeBuilder.navigate(mContext);
                        break;
                    }
                    case 6: {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        routeBuilder.navigate(mContext);
                        break;
                    }
                    case 7: {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        routeBuilder.navigate(mContext);
                        break;
                    }
                    case 8:
                        openAnchorRecord(bottom_adEntity.getJump_id());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Fetches the host's status for jump_id. On success it routes with the returned record id and
     * FLAG_ACTIVITY_CLEAR_TOP; on any error it routes to another screen with the raw jump_id. Both
     * toast hooks return false, so failures show no message and only change where the user lands.
     */
    public void openAnchorRecord(final String jump_id) {
        ContentRepository.fetchAnchorStatus(jump_id).map(ResponseTransformers.<GetAnchorStatusRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetAnchorStatusRespBean>(this) {
                    @Override
                    public void handleResult(GetAnchorStatusRespBean result) {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), String.valueOf(result.getRecord_id()));
                        routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeBuilder.navigate(PictureDetailActivity.this.mContext);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.putExtra(StringDecoder.decode(""), jump_id);
                        routeBuilder.navigate(PictureDetailActivity.this.mContext);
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

    /**
     * Only onNext acts, showing the server message; subscription, error and completion are
     * ignored, so a failed request shows nothing and the follow button state is not changed here.
     */
    private void followUser(int user_id) {
        ContentRepository.followUser(String.valueOf(user_id))
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean response) {
                        toastMessage(response.getMessage());
                    }
                });
    }

    @Override
    public void showImageInfo(ImageInfoData imageInfo) {
        hideInitLoadingView();
        this.imageInfo = imageInfo;
        bindImageInfo(imageInfo);
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> userIds) {
        // Returns false for any set of user ids, so this screen declines every video-call check.
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> userIds) {
        return false;
    }

    @Override
    protected ContentPresenter initPresenter() {
        return new HomePresenter(this, this);
    }

    @Override
    public void showAnchorRecommendation(List<AnchorRecommendationData.ListBean> listBean) {
        // 不需要主播推荐，不处理
    }

    @Override
    public void showMovieInfo(MovieInfoData movieInfoData) {

    }

    /**
     * Builds the dialog on the first call only, so its buttons keep the context and picture id
     * from that first call; later calls just show it again. It cannot be cancelled by back or an
     * outside touch, so it closes only through its close button or the membership button, which
     * opens the membership screen with source 4. The window is centred, 285 dp wide, wraps its
     * height and has a transparent background.
     */
    public void showVipTipDialog(Context context, boolean isAutoPlay, int picId) {
        if (tipDialog == null) {
            tipDialog = new Dialog(context);
            RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.private_be_pic_siv_tip_dialog, null);
            dialogView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.be_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    NearbyRouter.openVip(context, 4, picId);
                }
            });

            tipDialog.setContentView(dialogView);
            Window window = tipDialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams ll = window.getAttributes();
            ll.gravity = Gravity.CENTER;
            ll.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ll.width = AppUtils2.dp2px(context, 285.0F);
            window.setAttributes(ll);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
        }
        tipDialog.show();
    }

    /**
     * Does network work on the io scheduler and delivers results on the main thread, where the
     * toasts are shown. A response code of 200 shows a success toast, any other code shows the
     * server message, and an error prints the stack trace and shows a failure toast.
     */
    private void sendComment(int to_user_id, String comment_content) {
        ContentRepository.postCommentByType(to_user_id, comment_content, 2)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean response) {
                        if (response.getCode() == 200) {
                            toastMessage(StringDecoder.decode(""));
                        } else {
                            toastMessage(response.getMessage());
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
}
