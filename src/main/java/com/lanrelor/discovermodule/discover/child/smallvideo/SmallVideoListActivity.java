/*
 * Shows a vertically paged list of short videos handed over by the launching intent, playing one
 * clip at a time in a single shared player that is moved into whichever page becomes selected. On
 * each page selection the code decides between opening a purchase dialog and starting playback,
 * and it also switches an online-status avatar animation and SVGA badge on or off. Child-view
 * clicks on an item send follow, like, comment, delete, chat and live actions to the presenter or
 * the navigator. The presenter reports back through startVideoAt, updatePraise, updateFollow,
 * addVideos and showLoadMoreComplete, which change videoList by position and refresh the adapter.
 * The player is paused, resumed and released along with the activity lifecycle.
 */
package com.lanrelor.discovermodule.discover.child.smallvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.adapter.SmallVideoAdapter;
import com.lanrelor.discovermodule.utils.RechargeDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.solsarex.player.playback.PlayerWrapper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.RecommendVideo;
import com.alrirel.usermanager.constant.OriginType;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SmallVideoListActivity extends YRBaseActivity<SmallVideoListPresenter> implements SmallVideoListView, LiveInvitePermission {

    /**
     * Replaced by the intent's list in initView and appended to by addVideos; every callback
     * position indexes into it, so it has to stay aligned with the adapter's data.
     */
    private List<RecommendVideo> videoList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Page counter for load-more, read from the intent and incremented per request; the value -10
     * turns further loading off.
     */
    private int pageNum;
    /**
     * One player, created lazily on the first playable page and reused for every later page;
     * removePlayerView detaches it before it is attached somewhere else.
     */
    private PlayerWrapper videoPlayer;
    private SmallVideoAdapter adapter;
    /**
     * Last page reported by onPageSelected; showPayDialog ignores any other position, and
     * startVideoAt finds its item view through this field rather than through its argument.
     */
    private int currentPosition;
    /**
     * Built on the first showPayDialog call and reused afterwards, with only its content text
     * replaced.
     */
    private RechargeDialog payDialog;

    private int price;
    /**
     * Page taken from the intent; the list scrolls to it and selects it once the first layout has
     * finished.
     */
    private int initPosition;
    private ViewPagerLayoutManager layoutManager;
    private OnViewPagerListener pageListener;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_smallvideolist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        initView();
    }

    public void initView() {
        Intent i = getIntent();
        // A missing extra gives null and an empty list gives nothing to page, so both cases close
        // the screen; the return is needed because finish() does not stop this method.
        videoList = (ArrayList<RecommendVideo>) i.getSerializableExtra(StringDecoder.decode(""));
        if (videoList == null || videoList.size() == 0) {
            finish();
            return;
        }

        // Both integer extras default to 0 when they are absent.
        pageNum = i.getIntExtra(StringDecoder.decode(""), 0);
        initPosition = i.getIntExtra(StringDecoder.decode(""),0);

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv_video_list);

        LoadingView loadingInit = findViewById(R.id.loading_init);

        // With an empty user id the method returns before the layout manager and adapter are set,
        // so no paging, playback or click handling is wired; it also keeps the later
        // getUserId2().equals calls from running on an empty session.
        String userId = UserSessionManager.getInstance(this).getUserId2();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Pages vertically with one item per screen and reports selections through the
        // OnViewPagerListener set below.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SmallVideoAdapter(mContext,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(videoList);

        pageListener = new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currentPosition = position;
                View itemView;

                // Skips all view work once the activity is finishing or, on API 17 and above where
                // isDestroyed exists, already destroyed.
                if (SmallVideoListActivity.this == null || SmallVideoListActivity.this.isFinishing() || (Build.VERSION.SDK_INT >= 17 && SmallVideoListActivity.this.isDestroyed())) {
                    return;
                }

                // Detaches the player from the previous page first, so a locked page never keeps
                // showing the earlier clip.
                if (videoPlayer != null) {
                    videoPlayer.removePlayerView();
                }
                RecommendVideo video = videoList.get(position);
                // A video counts as locked when pay_status is not 1, the user lacks the isMiZuVip
                // flag and is not the uploader. For example, pay_status 0 for a non-VIP viewing
                // someone else's clip opens the dialog, while the same clip for a VIP shows a
                // toast and plays.
                if (video.getPay_status() != 1
                        && !UserSessionManager.getInstance(SmallVideoListActivity.this).getUser().isMiZuVip()
                        && !UserSessionManager.getInstance(SmallVideoListActivity.this).getUserId2().equals(String.valueOf(video.getUser_id()))) {
                    //锁状态
                    showPayDialog(position);
                } else {
                    if (video.getPay_status() != 1 && UserSessionManager.getInstance(SmallVideoListActivity.this).getUser().isMiZuVip()) {
                        toastMessage(StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode(""));
                    }
                    //自动播放
                    if (!TextUtils.isEmpty(video.getVideo())) {
                        // findViewByPosition returns null when the page is not laid out yet; this
                        // return then skips the avatar work below as well.
                        itemView = layoutManager.findViewByPosition(currentPosition);
                        if (itemView == null) {
                            return;
                        }

                        FrameLayout videoParent = itemView.findViewById(R.id.video_view_parent);
                        // The container's visibility acts as the unlock marker, and startVideoAt
                        // sets it to VISIBLE after a purchase.
                        if (videoParent.getVisibility() == View.VISIBLE) {
                            if (videoPlayer == null) {
                                videoPlayer = new PlayerWrapper((SmallVideoListActivity.this));
                            }
                            // Looping and render mode 1 are set again on every attach, so a reused
                            // player always has the same settings.
                            videoPlayer.getVodPlayer().setLoop(true);
                            videoPlayer.setRenderMode(1);
                            videoPlayer.attachTo(videoParent, video.getVideo());
                        }
                    }
                }

                // Reached for locked pages too, so the avatar decoration does not depend on the
                // lock state.
                itemView = layoutManager.findViewByPosition(position);
                if (itemView == null) {
                    return;
                }
                ImageView avatar = itemView.findViewById(R.id.avatar);

                SVGAImageView svgaImage = itemView.findViewById(R.id.svga_image);


                // Own videos get neither the pulse animation nor the badge.
                if (UserSessionManager.getInstance(SmallVideoListActivity.this).getUserId2().equals(String.valueOf(video.getUser_id()))) {
                    if (avatar.getAnimation() != null) {
                        avatar.clearAnimation();
                    }
                    svgaImage.setVisibility(View.GONE);
                } else {
                    // When online_status is 1, any running animation is cleared and restarted, and
                    // the badge is parsed again on every selection.
                    if (video.getOnline_status() == 1) {

                        if (avatar.getAnimation() != null) {
                            avatar.clearAnimation();
                        }
                        Animation animation;
                        animation = AnimationUtils.loadAnimation(SmallVideoListActivity.this, R.anim.dismodule_animation_head_online);
                        avatar.startAnimation(animation);

                        svgaImage.setVisibility(View.VISIBLE);
                        SVGAParser parser;
                        parser = new SVGAParser(SmallVideoListActivity.this);
                        // Parsing is asynchronous; on completion the entity is set and
                        // stepToFrame(0, true) starts playback from the first frame.
                        parser.parse(StringDecoder.decode(""), new SVGAParser.ParseCallback() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                if (svgaImage != null) {
                                    svgaImage.setVideoItem(videoItem);
                                    svgaImage.stepToFrame(0, true);
                                }

                            }

                            // Parse errors are ignored, and the badge stays visible with whatever
                            // content it already had.
                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        avatar.clearAnimation();
                        svgaImage.setVisibility(View.GONE);
                    }

                }

            }


            // Nothing happens when a page is released; the next selection detaches the player
            // instead.
            @Override
            public void onPageRelease(boolean isNext, int position) {
            }
        };
        // Fires one selection for initPosition after the first layout pass, when item views exist
        // to be found; the listener removes itself so that later layouts do not reselect the page.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pageListener.onPageSelected(initPosition,false);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        layoutManager.setOnViewPagerListener(pageListener);
        // Jumps to the starting page without animation.
        layoutManager.scrollToPosition(initPosition);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only the intent extra can set -10, which disables paging. Otherwise, a start
                // value of 1 asks the presenter for page 2, then 3, and so on.
                if (pageNum == -10) {
                    return;
                }
                pageNum++;
                // The presenter replies through addVideos and showLoadMoreComplete.
                mPresenter.loadVideos(pageNum);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                int id = view.getId();
                // The item is read from the adapter while the other paths read videoList, so both
                // must hold the same entries at each position.
                RecommendVideo item = adapter.getItem(position);
                // follow_status 1 means already followed, so a tap unfollows; updateFollow writes
                // back 1 or 2.
                if (R.id.avchat_video_ing_follow_yes == id) {

                    // Shows a toast and stops for the viewer's own video or for a goddess account.
                    if (isOperationBlocked(StringDecoder.decode(""), position)) return;
                    if (item.getFollow_status() == 1) {
                        mPresenter.cancelFollow(item.getUser_id(), position);
                    } else {
                        mPresenter.follow(item.getUser_id(), position);
                    }
                } else if (R.id.small_videoitem_lock == id) {
                    showPayDialog(position);
                } else if (R.id.avatar == id) {
                    DiscoverNavigator.openSearch(mContext, item.getUser_id() + "");
                } else if (R.id.talk == id) {
                    if (isOperationBlocked(StringDecoder.decode(""), position)) return;
                    DiscoverNavigator.openTopic(mContext, item.getYunxin_accid());
                } else if (R.id.iv_like == id) {//点赞
                    // Liking one's own video is refused with a toast.
                    if (UserSessionManager.getInstance(SmallVideoListActivity.this).getUserId2().equals("" + item.getUser_id())) {
                        toastMessage(StringDecoder.decode(""));
                        return;
                    }
                    // is_praise 1 means liked, so the like is cancelled; 2 adds one; any other
                    // value does nothing.
                    if (item.getIs_praise() == 1) {
                        mPresenter.cancelPraise(item.getVideo_id(), position);
                    } else if (item.getIs_praise() == 2) {
                        mPresenter.praise(item.getVideo_id(), position);
                    }
                } else if (R.id.iv_comment == id) {
                    DiscoverNavigator.openPageRange(mContext, 4, item.getVideo_id());
                } else if (R.id.ll_delete == id) {
                    showDeleteDialog(mContext, item.getVideo_id(), position);
                }else if (R.id.itv_live == id){
                    // Only the first matching branch runs. online_status 4 routes to a live room
                    // by live_record_id with CLEAR_TOP; otherwise video_status 1 opens item type 1
                    // and audio_status 1 opens type 2, each after the block check.
                    if (item.getOnline_status() == 4){
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        builder.withParam(StringDecoder.decode(""),item.getLive_record_id());
                        builder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        builder.go(mContext);
                    }else if (item.getVideo_status() == 1){
                        if (isOperationBlocked(StringDecoder.decode(""),position)) return;
                        DiscoverNavigator.openItemAt(mContext,1,item.getUser_id());
                    }else if(item.getAudio_status() == 1){
                        if (isOperationBlocked(StringDecoder.decode(""),position)) return;

                        DiscoverNavigator.openItemAt(mContext,2,item.getUser_id());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player after the base teardown; nothing reuses it after this.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses with the activity so a clip does not keep playing in the background; onResume
        // continues it.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        // Tells the adapter's load-more footer that the current request has finished, so scrolling
        // can trigger the next one.
        adapter.loadMoreComplete();
    }

    /**
     * 显示购买视频弹窗
     */
    private void showPayDialog(int position) {
        // Opens only for the page on screen; a lock tap reported for any other position does
        // nothing.
        if (currentPosition != position) {
            return;
        }
        RecommendVideo video = videoList.get(position);
        if (video == null) {
            return;
        }
        // price_name must hold an integer string, since parseInt throws on anything else.
        price = Integer.parseInt(video.getPrice_name());
        int video_id = video.getVideo_id();
        // On the first call the dialog is built with its listener and shown; on later calls only
        // the content text changes before it is shown.
        if (payDialog == null) {
            payDialog = new RechargeDialog(this, StringDecoder.decode("") + price + BrandText.getInstance().getUserUnit(), StringDecoder.decode("") + BrandText.getInstance().getClan() + StringDecoder.decode(""), true, false, OriginType.ORIGIN_BY_DISCOVER,video_id ,new RechargeDialog.RechargeListener() {
                @Override
                public void payMoney() {
                    mPresenter.payForVideo(video.getVideo_id(), position);
                }

                @Override
                public void onCloseclick() {
                }
            });
            payDialog.show();
        } else {
            payDialog.setContent(StringDecoder.decode("") + price + BrandText.getInstance().getUserUnit());
            payDialog.show();
        }
    }

    @Override
    protected SmallVideoListPresenter initPresenter() {
        return new SmallVideoListPresenterImpl(this, this);
    }

    @Override
    public void startVideoAt(int position) {
        // Called after a successful purchase; an empty video URL leaves the page untouched.
        if (!TextUtils.isEmpty(videoList.get(position).getVideo())) {
            if (videoPlayer != null) {
                videoPlayer.removePlayerView();
            }
            //允许播放视频
            View itemView = layoutManager.findViewByPosition(currentPosition);
            FrameLayout videoParent = itemView.findViewById(R.id.video_view_parent);
            // Hides the lock and the background image and shows the container, which sets the
            // visibility marker that onPageSelected checks.
            itemView.findViewById(R.id.small_videoitem_lock).setVisibility(View.GONE);
            itemView.findViewById(R.id.video_bg_img).setVisibility(View.GONE);
            videoParent.setVisibility(View.VISIBLE);
            if (videoPlayer == null) {
                videoPlayer = new PlayerWrapper((this));
            }
            videoPlayer.getVodPlayer().setLoop(true);
            videoPlayer.setRenderMode(1);
            videoPlayer.attachTo(videoParent, videoList.get(position).getVideo());

        }
    }

    @Override
    public void updatePraise(int position, boolean isPraise) {
        // Stores 1 for liked and 2 for not liked, the values the like click handler branches on.
        videoList.get(position).setIs_praise(isPraise ? 1 : 2);
        int praiseNum = -1;
        // praise_num is a string; if it does not parse, the count stays -1 and the stored number
        // is left as it was. For example, "12" liked gives "13", while "0" unliked gives -1, which
        // the check below rejects, so "0" stays.
        try {
            praiseNum = Integer.parseInt(videoList.get(position).getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }

        if (!isPraise) {
            if (praiseNum != -1) {
                praiseNum--;
            }
        } else {
            if (praiseNum != -1) {
                praiseNum++;
            }
        }
        if (praiseNum >= 0) {
            videoList.get(position).setPraise_num(String.valueOf(praiseNum));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFollow(int position, boolean followStatus) {
        // Stores 1 for followed and 2 for not followed, matching the follow click handler.
        videoList.get(position).setFollow_status(followStatus ? 1 : 2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addVideos(ArrayList<RecommendVideo> data) {
        // Adds the new page to videoList and to the adapter so the positions used by callbacks
        // match the rows on screen.
        videoList.addAll(data);
        adapter.addData(data);
    }

    /**
     * 自己的视频或女神账号时拦截操作并提示
     */
    private boolean isOperationBlocked(String followType, int position) {
        // Blocks the action when the item's user_id equals its my_id, meaning the viewer's own
        // video; followType is put into the toast text.
        if (videoList.get(position).getUser_id() == videoList.get(position).getMy_id()) {
            toastMessage(String.format(StringDecoder.decode(""), followType));
            return true;
        }

        // Goddess accounts are blocked from every action that goes through this check.
        if (UserSessionManager.getInstance(mContext).getUser().isGoddess()) {
            toastMessage(String.format(StringDecoder.decode(""), followType));
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        // Returns false, so live invites are refused while this screen is open.
        return false;
    }

    /**
     * Asks for confirmation first; only the positive button asks the presenter to delete the video
     * at this position, and the negative button just closes the dialog.
     */
    public void showDeleteDialog(Context context, int videoId, int position) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
        builder.setTitle(StringDecoder.decode(""));
        builder.setMessage(StringDecoder.decode(""));
        builder.setButtonText(StringDecoder.decode(""));
        builder.setClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onPosClick() {
                mPresenter.deleteVideo(videoId, position);
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.create().show();


    }
}
