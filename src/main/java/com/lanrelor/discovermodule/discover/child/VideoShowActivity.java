/*
 * Shows one user's video post full-screen with a looping player, the poster's name, description,
 * avatar, presence badge, like and comment counts, and actions that depend on whether the viewer
 * posted it. All binding happens in initView from the post object passed in the launching Intent;
 * when that object is absent, initView stops after creating the player and wiring the back icon.
 * Delete, follow, like and unlike go to DiscoverApi through RxJava observers, and successful like
 * or unlike responses are broadcast on EventBus as VideoLikeChangeEvent. The player built in
 * initView is paused, resumed and released along with the activity lifecycle.
 */
package com.lanrelor.discovermodule.discover.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.LiveInvitePermission;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.solsarex.player.playback.PlayerWrapper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.VideoLikeChangeEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.IconTextView;
import com.ixbelio.uikit.dialog.CommonDialog;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Implements LiveInvitePermission only to answer every invite query with false, and handles the
 * back icon through its own onClick.
 */
public class VideoShowActivity extends YRBaseActivity implements View.OnClickListener, LiveInvitePermission {

    /**
     * Read from the Intent in initView with a default of 0 and checked once, at the very end of
     * initView, after every view is bound.
     */
    private int sourceType = 0;//来源类型:为1时直接打开评论


    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_video_show;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // Sets the base-class screenshot flag to true before any content is bound, then does all
        // setup in initView.
        isBanScreenShots(true);
        initView();
    }

    private FrameLayout videoViewParent;
    private PlayerWrapper playerWrapper;
    private SVGAImageView svgaImageView;
    /**
     * The post being shown; the like handler mutates its is_praise and praise_num, so later taps
     * and the cancel/praise callbacks see the updated values.
     */
    private GetUserDynamicDataRespBean.UserDynamicData dynamicData;

    private void initView() {
        videoViewParent = findViewById(R.id.video_view_parent);
        findViewById(R.id.head_left_icon).setOnClickListener(this);
        svgaImageView = (SVGAImageView) findViewById(R.id.svga_image);
        // The player is created before the post is checked, so the lifecycle methods find a
        // non-null wrapper whenever initView has run, even with no post.
        playerWrapper = new PlayerWrapper(this);
        playerWrapper.getVodPlayer().setLoop(true);
        playerWrapper.setRenderMode(1);
        // Without the extra, sourceType falls back to 0; the cast below throws ClassCastException
        // if the extra holds a different Serializable type.
        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        dynamicData = (GetUserDynamicDataRespBean.UserDynamicData)
                getIntent().getSerializableExtra(StringDecoder.decode(""));
        // A missing post leaves every later view unbound and no click handlers set except the back
        // icon.
        if (dynamicData == null)
            return;
        // The player's view goes into the parent frame and plays the post's video source.
        playerWrapper.attachTo(videoViewParent, dynamicData.getVideo());
        View  ll_talk = findViewById(R.id.ll_talk);
        View ll_delete = findViewById(R.id.ll_delete);
        // The viewer owns the post when the session id string equals the numeric user_id turned
        // into text, e.g. user_id 1024 becomes "1024"; owners get delete instead of talk.
        if(UserSessionManager.getInstance(this).getUserId2().equals("" + dynamicData.getUser_id()))
        {
            ll_talk.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(VideoShowActivity.this);
                    dialogBuilder.setContent(StringDecoder.decode(""));
                    dialogBuilder.setContentGravity(Gravity.CENTER);
                    dialogBuilder.setPositiveText(StringDecoder.decode(""));
                    dialogBuilder.setNegativeText(StringDecoder.decode(""));
                    dialogBuilder.setDialogClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onPosClick() {
                            // The post id is sent as a string; the request is made only after the
                            // user confirms with the positive button.
                            DiscoverApi.deleteDynamic(String.valueOf(dynamicData.getDynamic_id())).subscribe(new Observer<BaseRespBean>() {
                                @Override
                                public void onSubscribe(@NotNull Disposable disposable) {

                                }

                                @Override
                                public void onNext(@NotNull BaseRespBean data) {
                                    // A 200 code closes the screen, and the server message is
                                    // toasted whatever the code was.
                                    if(data.getCode()== 200)
                                    {
                                        finish();
                                    }
                                    toastMessage(data.getMessage());
                                }

                                @Override
                                public void onError(@NotNull Throwable e) {
                                    // Failures are only printed; the user sees no toast and the
                                    // screen stays open.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    dialogBuilder.build().show();

                }
            });
        }else {
            ll_talk.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
        TextView self_dec = findViewById(R.id.self_dec);
        TextView name = findViewById(R.id.name);
        self_dec.setText(dynamicData.getDescribe());
        name.setText(dynamicData.getNickname());
        likeView = findViewById(R.id.iv_like);
        // Only is_praise 1 counts as liked; any other value leaves the heart unselected.
        if(dynamicData.getIs_praise()==1)
        {
            likeView.setSelected(true);
        }else
        {
            likeView.setSelected(false);
        }
        likeNumView=findViewById(R.id.tv_like_num);
        TextView tv_comment_num = findViewById(R.id.tv_comment_num);
        TextView text_state = findViewById(R.id.text_state);
        // praise_num and comment_num are held as text and shown unchanged; the like handler parses
        // praise_num when it needs a number.
        likeNumView.setText(dynamicData.getPraise_num());
        tv_comment_num.setText(dynamicData.getComment_num());
        ImageView headImageContent = findViewById(R.id.avatar);
        headImageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoverNavigator.openSearch(mContext,"" + dynamicData.getUser_id());
            }
        });
        // Status 1 and 4 both pulse the avatar and show the SVGA ring, while 2 and 3 only restyle
        // the label; any other status leaves the label as the layout defines it.
        if(dynamicData.getOnline_status()==1)
        {
            text_state.setText(StringDecoder.decode(""));
            text_state.setBackgroundResource(R.drawable.discover_godness_state_bg);
            headImageContent.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.dismodule_animation_head_online));
            svgaImageView.setVisibility(View.VISIBLE);
            SVGAParser svgaParser = new SVGAParser(this);
            // The parse result arrives in a callback, so the view is null-checked before the
            // animation is set and started from frame 0 with playback on.
            svgaParser.parse(StringDecoder.decode(""),new SVGAParser.ParseCallback(){

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if(svgaImageView!=null)
                    {
                        svgaImageView.setVideoItem(videoItem);
                        svgaImageView.stepToFrame(0,true);
                    }
                }

                @Override
                public void onError() {

                }

            });
        }else if(dynamicData.getOnline_status()==4)
        {
            text_state.setText(StringDecoder.decode(""));
            text_state.setBackgroundResource(R.drawable.discover_bg_live_state);
            headImageContent.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.dismodule_animation_head_online));
            //连接到SVGAImage
            svgaImageView.setVisibility(View.VISIBLE);
            SVGAParser svgaParser = new SVGAParser(this);
            svgaParser.parse(StringDecoder.decode(""),new SVGAParser.ParseCallback(){

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if(svgaImageView!=null)
                    {
                        svgaImageView.setVideoItem(videoItem);
                        svgaImageView.stepToFrame(0,true);
                    }

                }

                @Override
                public void onError() {

                }

            });
        }else if(dynamicData.getOnline_status()==2)
        {
            text_state.setText(StringDecoder.decode(""));
            text_state.setBackgroundResource(R.drawable.discover_bg_off_line_state);
        }else if(dynamicData.getOnline_status()==3)
        {
            text_state.setText(StringDecoder.decode(""));
            text_state.setBackgroundResource(R.drawable.discover_bg_buzy_state);
        }else if(dynamicData.getOnline_status()==4)
        {
            text_state.setText(StringDecoder.decode(""));
            text_state.setBackgroundResource(R.drawable.discover_bg_live_state);
        }
        // When audio, video and live status are all 2 the label is hidden, overriding whatever
        // text the status branches set.
        if(dynamicData.getAudio_status()==2&&dynamicData.getVideo_status()==2&&dynamicData.getLive_status()==2)
        {
            text_state.setVisibility(View.GONE);
        }
        followView = findViewById(R.id.avchat_video_ing_follow_yes);
        // Only follow_status 1 selects the follow icon; any other value leaves it unselected.
        if(dynamicData.getFollow_status()==1){
            followView.setSelected(true);
        }else
        {
            followView.setSelected(false);
        }
        RequestOptions sharedOptions = new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01);
        // The default header image shows while the avatar loads and stays if it fails.
        ImageLoader.displayImage(mContext, dynamicData.getAvatar(), headImageContent, sharedOptions);
        findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment route with a fixed type parameter of 3 and the post id; the
                // same route is opened automatically at the end of initView when sourceType is 1.
                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                routeBuilder.withParam(StringDecoder.decode(""), 3);
                routeBuilder.withParam(StringDecoder.decode(""), dynamicData.getDynamic_id());
                routeBuilder.navigate(mContext);
            }
        });
        findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkCanInteract returns true when the action is blocked and has already toasted
                // the reason, so the handler just returns.
                if(checkCanInteract(StringDecoder.decode("")))
                {
                    return;
                }
                DiscoverNavigator.openTopic(VideoShowActivity.this, dynamicData.getYunxin_accid());

            }
        });
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkCanInteract(StringDecoder.decode("")))
                {
                    return;
                }
                // Only status 2 sends a follow request; for any other value the tap does nothing.
                if(dynamicData.getFollow_status()==2)//未关注
                {
                    followUser(dynamicData.getUser_id());
                }

            }
        });
        // The action button follows a fixed priority: live status 4 first, then video_status 1,
        // then audio_status 1, otherwise it is hidden; only the video and audio branches run
        // checkCanInteract.
        if (dynamicData.getOnline_status()==4)
        {
            IconTextView itv_live = (IconTextView)findViewById(R.id.itv_live);
            itv_live.setTextMsg(StringDecoder.decode(""));
            itv_live.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            itv_live.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            itv_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    routeBuilder.withParam(StringDecoder.decode("") ,dynamicData.getLive_record_id());
                    // CLEAR_TOP makes the router reuse an existing instance of the target activity
                    // in the task instead of stacking a new one above it.
                    routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    routeBuilder.navigate(mContext);
                }
            });
        }else if (dynamicData.getVideo_status()==1)
        {
            IconTextView itv_live = (IconTextView)findViewById(R.id.itv_live);
            itv_live.setTextMsg(StringDecoder.decode(""));
            itv_live.setIconResId(R.mipmap.uikit_icon_video);
            itv_live.setBackgroundResource(R.mipmap.uikit_btn_video_04);
            itv_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkCanInteract(StringDecoder.decode("")))
                    {
                        return;
                    }
                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    // Video and audio calls use the same route and differ only in the type
                    // parameter, 1 here and 2 in the audio branch, plus the poster's user id.
                    routeBuilder.withParam(StringDecoder.decode("") , 1);
                    routeBuilder.withParam(StringDecoder.decode(""), dynamicData.getUser_id());
                    routeBuilder.navigate(VideoShowActivity.this);
                }
            });
        }else if (dynamicData.getAudio_status()==1)
        {
            IconTextView itv_live = (IconTextView)findViewById(R.id.itv_live);
            itv_live.setTextMsg(StringDecoder.decode(""));
            itv_live.setIconResId(R.mipmap.uikit_icon_voice);
            itv_live.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
            itv_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkCanInteract(StringDecoder.decode("")))
                    {
                        return;
                    }
                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    routeBuilder.withParam(StringDecoder.decode("") , 2);
                    routeBuilder.withParam(StringDecoder.decode(""), dynamicData.getUser_id());
                    routeBuilder.navigate(VideoShowActivity.this);
                }
            });
        }else
        {
            findViewById(R.id.itv_live).setVisibility(View.GONE);
        }
        // The like toggle updates the UI and the post object at once, then sends the request; the
        // server reply does not change the button or the count.
        findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // likeNum stays -1 if the viewer owns the post, which returns early, or if
                // praise_num fails to parse; -1 then blocks the count update below.
                int likeNum = -1;
                try {
                    if(UserSessionManager.getInstance(VideoShowActivity.this).
                            getUserId2().equals("" + dynamicData.getUser_id()))
                    {
                        toastMessage(String.format(StringDecoder.decode("")));
                        return;
                    }
                    likeNum = Integer.parseInt(dynamicData.getPraise_num());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Example: praise_num "12" with is_praise 1 gives likeNum 11, unselects the heart,
                // stores 0 and calls cancelPraise; with is_praise 0 it would give 13 and call
                // praise.
                if(dynamicData.getIs_praise()==1)
                {
                    if(likeNum!=-1)
                    {
                        likeNum--;
                    }
                    likeView.setSelected(false);
                    dynamicData.setIs_praise(0);
                    cancelPraise(dynamicData.getDynamic_id());
                }else {
                    if(likeNum!=-1)
                    {
                        likeNum++;
                    }
                    likeView.setSelected(true);
                    dynamicData.setIs_praise(1);
                    praise(dynamicData.getDynamic_id());
                }
                // The count is written back only when it is still non-negative, so an unparseable
                // count leaves the text as it was while the liked state still flips.
                if(likeNum>=0){
                    dynamicData.setPraise_num("" + likeNum);
                    likeNumView.setText("" + likeNum);
                }
            }
        });
        // Comments open right after the screen is bound, with the same parameters as the comment
        // button.
        if (sourceType == 1) {
            RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
            routeBuilder.withParam(StringDecoder.decode(""), 3);
            routeBuilder.withParam(StringDecoder.decode(""), dynamicData.getDynamic_id());
            routeBuilder.navigate(mContext);
        }
    }
    /**
     * Assigned in initView and read later by the like click handler.
     */
    private  TextView likeNumView;
    private ImageView followView;
    private ImageView likeView;

    /**
     * Returns true to block an action, after toasting a message built from funcName; either the
     * session's isGoddess2 flag or viewing one's own post blocks it.
     */
    private boolean checkCanInteract(String funcName)
    {
        if(UserSessionManager.getInstance(this).isGoddess2())
        {
            toastMessage(String.format(StringDecoder.decode(""),funcName));
            return true;
        }
        if(UserSessionManager.getInstance(this).
                getUserId2().equals("" + dynamicData.getUser_id()))
        {
            toastMessage(String.format(StringDecoder.decode(""),funcName));
            return true;
        }
        return false;
    }

    private void followUser(int userId)
    {
        // The server message is toasted whatever its code, errors are dropped silently, and the
        // follow icon and follow_status are left unchanged.
        DiscoverApi.followUser(String.valueOf(userId)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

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

    public void cancelPraise(int id) {
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the toast and EventBus post happen on the UI thread.
        DiscoverApi.cancelPraiseDynamic(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean data) {
                if(data.getCode() == 200)
                {
                    // The event carries dynamicData's id rather than the id argument; from the
                    // like handler both are the same.
                    EventBus.getDefault().post(new VideoLikeChangeEvent(false,dynamicData.getDynamic_id()));
                }
                toastMessage(data.getMessage());

            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }
        );
    }
    public void praise(int id) {
        // Unlike cancelPraise, the message is toasted before the event is posted, and only code
        // 200 posts a liked event for the post.
        DiscoverApi.praiseDynamicById(id)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean data) {
                        toastMessage(data.getMessage());
                        if(data.getCode() == 200)
                        {
                            EventBus.getDefault().post(new VideoLikeChangeEvent(true,dynamicData.getDynamic_id()));
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so any other view id is ignored.
        if (view.getId() == R.id.head_left_icon) {
            finish();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // The screen has no presenter, so the base class receives null.
        return null;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> hashMap) {
        // Every live invite is refused while this screen is showing, whatever the map holds.
        return false;
    }
    @Override
    protected void onDestroy() {
        // Releasing after super.onDestroy frees the player once the activity is going away; the
        // null check covers the case where initView never ran.
        super.onDestroy();
        if (playerWrapper != null) {
            playerWrapper.release();
        }
    }

    @Override
    public void onPause() {
        // Pausing here stops playback while the screen is hidden; onResume restarts it.
        super.onPause();
        if (playerWrapper != null) {
            playerWrapper.pause();
        }
    }

    @Override
    public void onResume() {
        // Playback resumes each time the screen returns to the foreground, including the first
        // resume right after creation.
        super.onResume();
        if (playerWrapper != null) {
            playerWrapper.resume();
        }
    }
}
