/*
 * Adapter for the recommend list. It shows user cards (type 0) and a banner header (type 1), and
 * moves one shared looping video player into whichever card is current. A scroll listener picks
 * the current position from the scroll direction and calls playCurrentVideo only when that
 * position changes. onPause and onResume set the resumed flag, which playCurrentVideo checks
 * before attaching. soundPosition, soundPlayIcon and videoViewParent hold the mute state and the
 * views of the card that hosts the player, and the mute helpers and toggleSound update them.
 */
package com.galdalia.makefriend.business.home.child.recommend.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.solsarex.player.playback.PlayerWrapper;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.FullMarginLayout;
import com.ixbelio.uikit.LiveStatusTagView;
import com.youth.banner.Banner;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendUser, BaseViewHolder> {
    /**
     * Views of the card that hosts the player; playCurrentVideo hides them before the player moves
     * to another card.
     */
    private ImageView soundPlayIcon;
    private ViewGroup videoViewParent;
    /**
     * Adapter position, header layouts included; the starting 0 is moved past the headers in
     * playCurrentVideo.
     */
    private int currentPosition = 0;
    private boolean resumed = true;
    /**
     * Set when muting and reset to -1 by unmuteVideo and playCurrentVideo.
     */
    private int soundPosition = -1;
    /**
     * Stays true until the first 2007 event after each playCurrentVideo, so only that first event
     * mutes the video.
     */
    private boolean firstPlay = true;
    private RecyclerView recyclerView;
    private PlayerWrapper videoPlayer;
    private RecommendFragment fragment;
    // 一个Item的实际高度
    private int itemHeight;
    // 每个Item留出的间距
    private int itemMargin;

    /**
     * 设置Item类型
     */
    public RecommendAdapter(RecommendFragment fragment, RecyclerView recyclerView) {
        // The data list is set later; addItemType maps each getItemType value to its layout.
        super(null);
        addItemType(0, R.layout.makefriend_layout_home_fragment_recommend_user_item);
        addItemType(1, R.layout.makefriend_layout_recommend_header);
        this.fragment = fragment;
        this.mContext = fragment.getContext();
        this.recyclerView = recyclerView;
        videoPlayer = new PlayerWrapper(mContext);
        // Looping keeps the current card's video repeating until the player is moved.
        videoPlayer.getVodPlayer().setLoop(true);

        itemHeight = DensityUtil.dp2px(mContext, 180.f);
        itemMargin = DensityUtil.dp2px(mContext, 5.f);

        setupScrollListener();
    }

    /**
     * 列表滑动状态监听
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns early while no layout manager is set; the cast requires a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                if (layoutManager == null) {
                    return;
                }

                // 获取可视的第一个view
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // 获取可视的最后一个view
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 获取recyclerView位置
                int recyclerTop = getLocationOnScreen(RecommendAdapter.this.recyclerView)[1];
                // These are screen coordinates, so the children below are also measured with
                // getLocationOnScreen.
                int recyclerBottom = recyclerTop + RecommendAdapter.this.recyclerView.getHeight();
                int recyclerCenter = (recyclerTop + recyclerBottom) / 2;

                // Defaults to the current card, so a scroll with dy == 0 changes nothing.
                int targetPosition = currentPosition;

                // 确定当前播放的view
                if (dy > 0) {
                    // 向上滑动，找到顶部加Item高度不超出recyclerView底边且最接近recyclerView中心的view

                    int minDistance = Integer.MAX_VALUE;
                    // Picks the card whose center is nearest the list center and whose top plus
                    // itemHeight stays above the list bottom. Example: top 200 and height 1000
                    // give bottom 1200 and center 700; a card at 450 with height 500 has distance
                    // 0 and qualifies while 450 + itemHeight < 1200.
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child != null) {
                            int pos[] = getLocationOnScreen(child);
                            int distance = Math.abs(recyclerCenter - (pos[1] + (child.getHeight() / 2)));
                            if (pos[1] + itemHeight < recyclerBottom && minDistance > distance) {
                                minDistance = distance;
                                targetPosition = i;
                            }
                        }
                    }

                } else if (dy < 0) {
                    // 向下滑动，取第一个可视view

                    View child = layoutManager.findViewByPosition(firstVisibleItem);
                    // Example: recyclerTop 200, card top 190, margin 15 gives 205 >= 200, so that
                    // card is kept. A header root is not a FullMarginLayout, so the next item is
                    // taken instead.
                    if (child instanceof FullMarginLayout
                            && getLocationOnScreen(child)[1] + itemMargin >= recyclerTop) {
                        // 第一个View顶部仍在recyclerView内
                        targetPosition = firstVisibleItem;
                    } else {
                        // 否则取下一个Item
                        targetPosition = firstVisibleItem + 1;
                    }
                }

                // Reattaching only on a change keeps small scrolls within one card from restarting
                // its video.
                if (targetPosition != currentPosition) {
                    currentPosition = targetPosition;
                    LogUtil.logVerbose(StringDecoder.decode("") + currentPosition);
                    playCurrentVideo();
                }
            }
        });
    }

    /**
     * Returns the view's absolute screen x in [0] and y in [1].
     */
    public int[] getLocationOnScreen(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return pos;
    }

    public void onResume() {
        resumed = true;
        playCurrentVideo();
    }

    public void onPause() {
        resumed = false;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * 播放当前的视频
     */
    public void playCurrentVideo() {
        // Resets the sound state for the card about to play.
        soundPosition = -1;
        firstPlay = true;

        // 移除原view
        if (videoPlayer != null) {
            // The old card is always detached and its controls hidden, even when paused, so no
            // stale video stays visible.
            videoPlayer.removePlayerView();

            if (soundPlayIcon != null) {
                soundPlayIcon.setVisibility(View.INVISIBLE);
            }

            if (videoViewParent != null) {
                videoViewParent.setVisibility(View.INVISIBLE);
            }
        }

        // 暂停时不播放
        if (!resumed) return;

        // Position 0 lies in the header area, so it moves to the first data row; with one header
        // it becomes 1.
        if (currentPosition == 0) currentPosition += getHeaderLayoutCount();

        // getItem takes a data index, so the header count is subtracted; the null check stops when
        // there is no data item.
        RecommendUser item = getItem(currentPosition - getHeaderLayoutCount());
        if (item == null) {
            return;
        }

        // 检查播放位置是否对应header
        RecyclerView.ViewHolder targetHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        // The holder is null when that position is not laid out, and then nothing plays.
        if (targetHolder == null) return;

        View targetView = targetHolder.itemView;
        // Only user cards have a FullMarginLayout root; the banner header is skipped.
        if (!(targetView instanceof FullMarginLayout)) {
            return;
        }

        String videoUrl = item.getIVideoUrl();
        soundPlayIcon = targetView.findViewById(R.id.iv_sound_play);
        videoViewParent = targetView.findViewById(R.id.video_view_parent);
        // Cleared here and set again when event 2003 arrives for this card.
        videoViewParent.setBackgroundResource(android.R.color.transparent);

        if (!TextUtils.isEmpty(videoUrl)) {
            soundPlayIcon.setVisibility(View.VISIBLE);
            videoViewParent.setVisibility(View.VISIBLE);

            if (soundPosition == currentPosition) {
                videoPlayer.getVodPlayer().setMute(true);
                ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_pause, soundPlayIcon);
            } else {
                videoPlayer.getVodPlayer().setMute(false);
                ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_play, soundPlayIcon);
            }

            // The listener is replaced on each call, so only the latest card reacts. It reads
            // currentPosition when the event fires.
            videoPlayer.setListener(new PlayerWrapper.PlayerListener() {
                @Override
                public void onPlayEvent(int errorEvent, Bundle bundle) {
                    if (2003 == errorEvent) {
                        videoViewParent.setBackgroundResource(R.drawable.makefriend_bg_video_player_view);
                    }

                    if (2007 == errorEvent) {
                        if (firstPlay) {
                            // Only the first 2007 event mutes the video and shows the pause icon;
                            // later ones just keep firstPlay false.
                            muteVideoAt(currentPosition);
                        }
                        firstPlay = false;
                    }
                }
            });

            videoPlayer.attachTo(videoViewParent, videoUrl);
        } else {
            // With no video URL, the controls stay hidden and the player stays detached.
            soundPlayIcon.setVisibility(View.INVISIBLE);
            videoViewParent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUser item) {
        // Type 1 is the header row; the fragment sets up its banner.
        if (item.getItemType() == 1) {
            Banner banner = (Banner) helper.getView(R.id.banner_advertisement);
            fragment.initBanner(banner);
        } else {
            // setGone shows the star icon when passed true. Ratings 1 to 6 choose a drawable, and
            // any other rating clears the image.
            if (item.getGoddessStatus() == 1) {
                helper.setGone(R.id.iv_star, true);
                if (item.getStarRating() == 1) {//女神的星级
                    helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                } else if (item.getStarRating() == 2) {//女神的星级
                    helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                } else if (item.getStarRating() == 3) {//女神的星级
                    helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                } else if (item.getStarRating() == 4) {//女神的星级
                    helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                } else if (item.getStarRating() == 5) {//女神的星级
                    helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                } else if (item.getStarRating() == 6) {//女神的星级
                    helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                } else {
                    ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                }
            } else {
                helper.setGone(R.id.iv_star, false);
            }

            LiveStatusTagView statusTagView = helper.getView(R.id.live_status);
            statusTagView.setLiveStatus(item.getLiveStatus());

            ImageView backgroundImage = helper.getView(R.id.iv_background);
            String backgroundImageUrl = item.getIBackgroundImage();
            // A null URL leaves whatever image the recycled view last showed.
            if (backgroundImageUrl != null) {
                ImageLoader.displayImage(mContext, backgroundImageUrl, backgroundImage);
            }

            ImageView iUserAvatar = helper.getView(R.id.iv_avatar);
            ImageLoader.displayImage(mContext, item.getIUserAvatar(), iUserAvatar);

            helper.setText(R.id.tv_name, item.getIUserName());
            helper.setText(R.id.tv_signature, item.getIUserSign());
            helper.setText(R.id.tv_video_price, item.getIVideoPrice());
            helper.setText(R.id.tx_mz_price, item.getRicePrice());
            // Registers these children so the adapter's item-child click callback receives their
            // taps.
            helper.addOnClickListener(R.id.iv_sound_play);
            helper.addOnClickListener(R.id.rl_content);
            helper.addOnClickListener(R.id.rl_mizu_price_dialog);
        }
    }

    private void muteVideoAt(int targetPosition) {
        // Records the muted position as the given position plus the header count.
        soundPosition = targetPosition + getHeaderLayoutCount();
        videoPlayer.getVodPlayer().setMute(true);

        if (soundPlayIcon != null) {
            ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_pause, soundPlayIcon);
        }
    }

    private void unmuteVideo() {
        soundPosition = -1;
        videoPlayer.getVodPlayer().setMute(false);

        if (soundPlayIcon != null) {
            ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_play, soundPlayIcon);
        }
    }

    public void toggleSound(int targetPosition) {
        // If the recorded position equals currentPosition, sound is restored; otherwise the video
        // is muted and the given position is recorded.
        if (soundPosition == currentPosition) {
            unmuteVideo();
        } else {
            muteVideoAt(targetPosition);
        }
    }
}
