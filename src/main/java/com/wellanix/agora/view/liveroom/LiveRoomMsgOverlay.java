/*
 * Runs two independent banner lanes over a live room, one for entrance messages and one for
 * trumpet HTML messages. addMessage sorts each message by type: entrances go into a list kept
 * ordered by user grade, and trumpet messages go into one of two FIFO queues chosen by scene. Each
 * lane shows at most one view at a time, and a non-null joinView or htmlView marks that lane as
 * busy. When an animation ends, it clears the view and calls its show method again, so each lane
 * drains itself one banner after another. reset empties the queues before cancelling the
 * animators.
 */
package com.wellanix.agora.view.liveroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveRoomMsgBean;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.welletec.base.mvp.BaseMvpView;
import com.velvonix.messagecenter.msgreceive.view.windview.WindScreenDataBean;
import com.velvonix.messagecenter.msgreceive.view.windview.view.WindScreenHtmlView;
import com.velvonix.messagecenter.msgreceive.view.windview.view.WindScreenLiveRoomJoinView;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LiveRoomMsgOverlay extends BaseMvpView {
    /**
     * Holds scene 1 trumpet messages, which are always polled before anything in trumpetQueue.
     */
    private Queue<LiveRoomMsgBean> roomQueue = new LinkedList<>();
    private Queue<LiveRoomMsgBean> trumpetQueue = new LinkedList<>();
    /**
     * Re-sorted on every insert so that index 0 is always the highest user grade waiting.
     */
    private List<LiveRoomMsgBean> joinList = new ArrayList<>();
    /**
     * Non-null while an entrance banner is animating, and acts as the busy flag for showNextJoin.
     */
    private WindScreenLiveRoomJoinView joinView;
    private WindScreenHtmlView htmlView;
    private FrameLayout joinContainer;
    private FrameLayout trumpetContainer;
    /**
     * Width in pixels, used to work out how far the banners slide in and out.
     */
    private float screenWidth;

    private String roomId;
    private String anchorId;
    private AnimatorSet joinAnimator;
    private AnimatorSet trumpetAnimator;

    /**
     * roomId and anchorId are only passed on to the user info dialog opened from a tapped entrance
     * banner.
     */
    public LiveRoomMsgOverlay(Activity activity,
                              ViewGroup container, boolean isFullScreen, String roomId, String anchorId) {
        super(activity, container);
        this.roomId = roomId;
        this.anchorId = anchorId;
    }

    @Override
    protected void initViews() {
        joinContainer = rootView.findViewById(R.id.fl_wind_screen_live_join);
        trumpetContainer = rootView.findViewById(R.id.fl_wind_screen_trumpet);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void reset() {
        super.reset();
        roomQueue.clear();
        trumpetQueue.clear();
        joinList.clear();
        // Android follows a cancel with onAnimationEnd, which calls the show methods again, so the
        // queues must already be empty by this point or another banner would start.
        if (joinAnimator != null) {
            joinAnimator.cancel();
        }
        if (trumpetAnimator != null) {
            trumpetAnimator.cancel();
        }
        joinView = null;
        htmlView = null;
        // Relies on initViews having set both containers.
        joinContainer.removeAllViews();
        trumpetContainer.removeAllViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_layout_live_room_wind_screen;
    }

    public void addMessage(LiveRoomMsgBean msg) {
        super.ensureReady();

        CustomerNotificationMsgType actionType =
                CustomerNotificationMsgType.getInstance(msg.getMsg_type());
        // Message type codes that getInstance does not recognise are dropped silently.
        if (actionType == null) {
            return;
        }
        if (CustomerNotificationMsgType.LIVE_JOIN == actionType) {
            joinList.add(msg);
            // Sorts in descending grade, so with grades 5 and 12 waiting, 12 shows first.
            // Collections.sort is stable, so equal grades keep their arrival order.
            Collections.sort(joinList, new Comparator<LiveRoomMsgBean>() {
                @Override
                public int compare(LiveRoomMsgBean liveRoomMsgBean, LiveRoomMsgBean t1) {
                    return (t1.getUser_grade() - liveRoomMsgBean.getUser_grade());
                }
            });
            // Returns at once if a banner is already showing, and the new entry is picked up when
            // that banner's animation ends.
            showNextJoin();
        } else if (CustomerNotificationMsgType.ROOM_TOAST_TRUMPET_HTML == actionType) {
            int scene = msg.getScene();
            // scene 1 messages are shown before scene 2 messages
            if (1 == scene) {
                roomQueue.offer(msg);
            } else if (2 == scene) {
                trumpetQueue.offer(msg);
            }
            showNextTrumpet();
        }
    }

    /**
     * 显示下一个进场消息
     */
    private void showNextJoin() {
        // Only one entrance banner is shown at a time, and later ones wait in joinList.
        if (joinView != null) {
            return;
        }

        LiveRoomMsgBean msg = null;

        if (joinList.size() == 0) {
            return;
        } else {
            msg = joinList.remove(0);
        }

        if (msg == null) {
            return;
        }

        if (joinContainer != null) {
            joinContainer.removeAllViews();
        }

        final WindScreenDataBean dataBean = new WindScreenDataBean();
        dataBean.setSendAvatarUrl(msg.getUser_avatar());
        dataBean.setSenderId("" + msg.getUser_id());
        // When goddess status is 1, the banner shows the anchor grade instead of the user grade.
        if (msg.getUser_goddess_status() == 1) {
            dataBean.setVipLevel(msg.getAnchor_grade());
        } else {
            dataBean.setVipLevel(msg.getUser_grade());
        }
        dataBean.setContent(msg.getMsg());
        dataBean.setAvatar_frame(msg.getAvatar_frame());
        dataBean.setUser_guardian(msg.getUser_guardian());
        dataBean.setIs_new(msg.getIs_new());
        // The view is built now but only added to the container in onAnimationStart.
        joinView = new WindScreenLiveRoomJoinView(activity);

        // Tapping the banner opens the user info dialog for the tapped user in this room, but only
        // when the host is a FragmentActivity.
        joinView.setOnClick(new WindScreenLiveRoomJoinView.OnClickListener() {
            @Override
            public void onClick(String targetUserId) {
                DialogFragment chatDialog = LiveRoomUserInfoDialog.newInstance(targetUserId, roomId, anchorId, false);
                if (activity instanceof FragmentActivity) {
                    chatDialog.show(((FragmentActivity) activity).getSupportFragmentManager()
                            , LiveRoomUserInfoDialog.class.getSimpleName());
                }
            }
        });
        joinView.show(dataBean);

        // The banner slides in from 60% of the screen width. For a 1080 px screen it starts at 648
        // px and reaches 0 in 1 s, holds for 3 s, then slides to -648 px while fading out over 1
        // s, about 5 s in all.
        float xRange = 0.6F;
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(joinView, View.TRANSLATION_X, screenWidth * xRange, 0);
        translationAnimator.setDuration(1000);
        // An alpha animation from 1 to 1 changes nothing and only serves as a 3 s hold between the
        // slides.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(joinView, View.ALPHA, 1, 1);
        alphaAnimator.setDuration(3000);
        ObjectAnimator translationAnimator2 = ObjectAnimator.ofFloat(joinView, View.TRANSLATION_X, 0, -screenWidth * xRange);
        translationAnimator2.setDuration(1000);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(joinView, View.ALPHA, 1, 0);
        alphaAnimator2.setDuration(1000);
        joinAnimator = new AnimatorSet();
        joinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (joinContainer != null && joinView != null) {
                    joinContainer.addView(joinView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (joinContainer != null) {
                    joinContainer.removeAllViews();
                }
                // Cleared before showNextJoin so that its busy guard lets the next entry through.
                joinView = null;
                showNextJoin();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (joinContainer != null) {
                    joinContainer.removeAllViews();
                }
                // Does not chain to the next banner itself, because the onAnimationEnd that
                // Android sends after a cancel does that.
                joinView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Plays the slide-in first, then the hold, then the slide-out and the fade together once
        // the hold ends.
        joinAnimator.play(alphaAnimator).after(translationAnimator).before(translationAnimator2).before(alphaAnimator2);
        joinAnimator.start();
    }

    /**
     * 显示下一个喇叭消息
     */
    private void showNextTrumpet() {
        if (htmlView != null) {
            return;
        }

        // Scene 1 messages take priority, and trumpetQueue is only read when roomQueue is empty.
        LiveRoomMsgBean msg = roomQueue.poll();
        if (msg == null) {
            msg = trumpetQueue.poll();
            if (msg == null) {
                return;
            }
        }

        if (trumpetContainer != null) {
            trumpetContainer.removeAllViews();
        }

        CustomerNotificationMsgType type = CustomerNotificationMsgType.getInstance(msg.getMsg_type());
        if (type == null) {
            // Skips a message with an unknown type and tries the next one, recursing once per
            // skipped message.
            showNextTrumpet();
            return;
        }
        htmlView = new WindScreenHtmlView(activity);
        final WindScreenDataBean dataBean = new WindScreenDataBean();
        dataBean.setContent(msg.getMessage());
        htmlView.show(dataBean);

        // Trumpet banners travel the full screen width. For a 1080 px screen they slide in from
        // 1080 px over 1 s, hold for 4 s, then slide to -1080 px while fading out over 1 s, about
        // 6 s in all.
        float xRange = 1;
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(htmlView, View.TRANSLATION_X, screenWidth * xRange, 0);
        translationAnimator.setDuration(1000);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(htmlView, View.ALPHA, 1, 1);
        alphaAnimator.setDuration(4000);
        ObjectAnimator translationAnimator2 = ObjectAnimator.ofFloat(htmlView, View.TRANSLATION_X, 0, -screenWidth * xRange);
        translationAnimator2.setDuration(1000);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(htmlView, View.ALPHA, 1, 0);
        alphaAnimator2.setDuration(1000);
        trumpetAnimator = new AnimatorSet();
        trumpetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (trumpetContainer != null && htmlView != null) {
                    trumpetContainer.addView(htmlView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (trumpetContainer != null) {
                    trumpetContainer.removeAllViews();
                }
                // Must be null before showNextTrumpet runs, or the busy guard would stop the lane.
                htmlView = null;

                showNextTrumpet();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (trumpetContainer != null) {
                    trumpetContainer.removeAllViews();
                }
                htmlView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        trumpetAnimator.play(alphaAnimator).after(translationAnimator).before(translationAnimator2).before(alphaAnimator2);
        trumpetAnimator.start();
    }
}
