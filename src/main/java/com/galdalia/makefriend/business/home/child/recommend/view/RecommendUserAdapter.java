/*
 * Binds recommended-user cards in a list and runs one shared video player that plays inside a
 * single card at a time. As the list scrolls, a scroll listener picks the card that should play
 * and calls playCurrent. playCurrent detaches the player from the previous card, finds the new
 * card's view holder and attaches the player to that card's video container. playingPosition,
 * soundPosition, firstStartPending and the cached soundIcon and videoContainer views are shared by
 * the scroll listener, the player callback and the sound toggle. Auto-play can be switched off and
 * back on.
 */
package com.galdalia.makefriend.business.home.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.solsarex.player.playback.PlayerWrapper;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.FullMarginLayout;
import com.ixbelio.uikit.LiveStatusTagView;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommendUser, BaseViewHolder> {

    /**
     * Adapter position of the card that owns the player, with headers counted; playCurrent reads 0
     * as the first data row.
     */
    private int playingPosition = 0;

    /**
     * One player for all cards; attachTo and removePlayerView move it between card containers
     * instead of creating one per item.
     */
    private PlayerWrapper player;

    /**
     * Video container and sound icon of the card that last got the player, kept so the next
     * playCurrent can hide them.
     */
    private ViewGroup videoContainer;
    private ImageView soundIcon;
    private RecyclerView recyclerView;

    /**
     * 180dp in pixels; the scroll listener requires a card's top plus this much to fall above the
     * list's bottom edge.
     */
    private int itemHeightPx;
    /**
     * 5dp in pixels, the slack allowed when scrolling down before the first visible card counts as
     * slid above the list's top.
     */
    private int scrollOffsetPx;

    /**
     * When false, playCurrent only detaches and hides the player and starts no card.
     */
    private boolean autoPlayEnabled = true;

    /**
     * Adapter position marked as muted, or -1 for none; it is compared with playingPosition to
     * choose the mute state and the icon.
     */
    private int soundPosition = -1;
    /**
     * Set again on every playCurrent so only the first 2007 event of that playback mutes the card.
     */
    private boolean firstStartPending = true;

    /**
     * Looping is set once here for the shared player, and the scroll listener is added to the
     * given RecyclerView only once per adapter.
     */
    public RecommendUserAdapter(Context mContext, RecyclerView recyclerView) {
        super(R.layout.makefriend_layout_home_fragment_recommend_user_item);
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        player = new PlayerWrapper(this.mContext);
        player.getVodPlayer().setLoop(true);
        itemHeightPx = DensityUtil.dp2px(this.mContext, 180.0F);
        scrollOffsetPx = DensityUtil.dp2px(this.mContext, 5.0F);
        initScrollListener();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUser item) {
        // The star badge shows only for goddessStatus 1; ratings 1 to 6 pick a drawable, and any
        // other value clears the image so a recycled view keeps no old star.
        if (item.getGoddessStatus() == 1) {
            helper.setGone(R.id.iv_star, true);
            switch (item.getStarRating()) {
                case 1:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_five_star);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_six_star);
                    break;
                default:
                    ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                    break;
            }
        } else {
            // Any other status removes the badge from layout (GONE) instead of only hiding it.
            helper.setGone(R.id.iv_star, false);
        }
        ((LiveStatusTagView) helper.getView(R.id.live_status)).setLiveStatus(item.getLiveStatus());
        ImageView ivBackground = helper.getView(R.id.iv_background);

        String bgUrl = item.getIBackgroundImage();
        // A null background URL leaves the image view as it is.
        if (bgUrl != null) {
            ImageLoader.displayImage(mContext, bgUrl, ivBackground);
        }

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.displayImage(mContext, item.getIUserAvatar(), ivAvatar);

        helper.setText(R.id.tv_name, item.getIUserName());

        helper.setText(R.id.tv_signature, item.getIUserSign());

        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());
        // These child clicks go to the adapter's item-child click callback rather than being
        // handled here.
        helper.addOnClickListener(R.id.iv_sound_play);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.rl_mizu_price_dialog);
    }

    /**
     * Adds the header count to the given index and stores the result as an adapter position, then
     * mutes the shared player and swaps the cached icon to the paused image.
     */
    private void muteItem(int position) {
        soundPosition = position + getHeaderLayoutCount();
        player.getVodPlayer().setMute(true);
        if (null != soundIcon) {
            ImageLoader.displayImage(
                    mContext,
                    R.mipmap.makefriend_ic_video_sound_pause,
                    soundIcon
            );
        }
    }

    /**
     * Clears the muted mark, unmutes the shared player and swaps the cached icon back to the
     * playing image.
     */
    private void unmuteItem() {
        soundPosition = -1;
        player.getVodPlayer().setMute(false);
        if (null != soundIcon) {
            ImageLoader.displayImage(
                    mContext,
                    R.mipmap.makefriend_ic_video_sound_play,
                    soundIcon
            );
        }
    }

    /**
     * Pauses without detaching; enableAutoPlay later restarts playback from the current card.
     */
    public void disableAutoPlay() {
        autoPlayEnabled = false;
        if (null != player) {
            player.pause();
        }
    }

    public void enableAutoPlay() {
        autoPlayEnabled = true;
        playCurrent();
    }

    /**
     * Resets the mute mark and the first-event flag, then removes the player view and hides the
     * previous card's icon and container before any new card is chosen.
     */
    public void playCurrent() {
        soundPosition = -1;
        firstStartPending = true;
        if (null != player) {
            player.removePlayerView();
            if (null != soundIcon) {
                soundIcon.setVisibility(View.INVISIBLE);
            }
            if (null != videoContainer) {
                videoContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (!autoPlayEnabled) {
            return;
        }

        // Example: with one header, a position of 0 becomes 1 and getItem(0) is played.
        if (0 == playingPosition) {
            playingPosition += this.getHeaderLayoutCount();
        }

        RecommendUser user = getItem(playingPosition - this.getHeaderLayoutCount());
        // Each early return leaves the player detached: nothing plays if the row has no item, its
        // holder is not laid out, or its view is not a FullMarginLayout.
        if (null == user) {
            return;
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
        if (null == holder) {
            return;
        }

        View view = holder.itemView;
        if (!(view instanceof FullMarginLayout)) {
            return;
        }

        String videoUrl = user.getIVideoUrl();

        soundIcon = view.findViewById(R.id.iv_sound_play);
        videoContainer = view.findViewById(R.id.video_view_parent);
        // Stays transparent until the player reports event 2003, which sets the card's video
        // background.
        videoContainer.setBackgroundResource(android.R.color.transparent);
        // Cards without a video URL keep the player and the sound icon hidden.
        if (TextUtils.isEmpty(videoUrl)) {
            soundIcon.setVisibility(View.INVISIBLE);
            videoContainer.setVisibility(View.INVISIBLE);
        } else {
            soundIcon.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
            if (soundPosition == playingPosition) {
                player.getVodPlayer().setMute(true);
                ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_pause, soundIcon);
            } else {
                player.getVodPlayer().setMute(false);
                ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_play, soundIcon);
            }

            // The listener is replaced on every call, so only the card being attached gets events.
            player.setListener(new PlayerWrapper.PlayerListener() {
                @Override
                public void onPlayEvent(int event, Bundle bundle) {
                    if (2003 == event) {
                        videoContainer.setBackgroundResource(R.drawable.makefriend_bg_video_player_view);
                    }

                    if (2007 == event) {
                        // Only the first such event after starting mutes the item
                        if (firstStartPending) {
                            muteItem(playingPosition);
                        }
                        firstStartPending = false;
                    }
                }
            });
            player.attachTo(videoContainer, videoUrl);
        }
    }


    /**
     * Fills and returns the view's on-screen x and y; callers here use only y, so list and card
     * edges are compared in one coordinate space.
     */
    public int[] getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }


    private void initScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            // Runs on each scroll step but calls playCurrent only when the chosen position
            // changes, so steady scrolling does not restart the video.
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
                if (null == llm) {
                    return;
                }

                int firstVisiblePosition = llm.findFirstVisibleItemPosition();
                int lastVisiblePosition = llm.findLastVisibleItemPosition();
                // Starts from the current position, so a scroll with dy of 0 keeps the same card.
                int findPosition = playingPosition;
                int recyclerViewTop = getScreenLocation(recyclerView)[1];
                int recyclerViewBottom = recyclerViewTop + recyclerView.getHeight();
                int recyclerViewMiddle = (recyclerViewTop + recyclerViewBottom) / 2;
                // 假如手指向上滑动
                if (dy > 0) {
                    // Scrolling up picks the visible card whose middle is nearest the list's
                    // middle, among cards whose top plus itemHeightPx lies above the list's
                    // bottom. Example: list top 200 and height 1000 give bottom 1200 and middle
                    // 700. A card at top 300 that is 400 high has middle 500 and distance 200, and
                    // it qualifies if 300 + itemHeightPx < 1200.
                    int recyclerViewItemMin = Integer.MAX_VALUE;
                    for (int index = firstVisiblePosition; index <= lastVisiblePosition; ++index) {
                        View itemView = llm.findViewByPosition(index);
                        // A position in the visible range can still lack a laid-out view, so it is
                        // skipped.
                        if (null == itemView) {
                            continue;
                        }

                        int itemViewTop = getScreenLocation(itemView)[1];
                        int itemViewMiddle = itemViewTop + itemView.getHeight() / 2;
                        int itemViewMiddleToRecyclerViewMiddle =
                                Math.abs(recyclerViewMiddle - itemViewMiddle);

                        if (itemViewTop + itemHeightPx < recyclerViewBottom
                                && recyclerViewItemMin > itemViewMiddleToRecyclerViewMiddle) {
                            findPosition = index;
                            recyclerViewItemMin = itemViewMiddleToRecyclerViewMiddle;
                        }
                    }
                } else if (dy < 0) {
                    // Scrolling down takes the first visible row. It takes the next row instead
                    // when that row is not a FullMarginLayout or when its top has slid more than
                    // scrollOffsetPx above the list's top.
                    findPosition = firstVisiblePosition;
                    View onPageView = llm.findViewByPosition(firstVisiblePosition);
                    if (!(onPageView instanceof FullMarginLayout)) {
                        findPosition = firstVisiblePosition + 1;
                    } else {
                        int onPageViewTop = getScreenLocation(onPageView)[1];
                        if (onPageViewTop + scrollOffsetPx < recyclerViewTop) {
                            findPosition = firstVisiblePosition + 1;
                        }
                    }
                }

                if (findPosition != playingPosition) {
                    playingPosition = findPosition;
                    LogUtil.logVerbose(StringDecoder.decode("") + playingPosition);
                    playCurrent();
                }
            }
        });
    }

    /**
     * Unmutes when the playing card is the one marked muted; otherwise passes index to muteItem,
     * which adds the header count.
     */
    public void toggleSoundAt(int index) {
        if (soundPosition == playingPosition) {
            unmuteItem();
        } else {
            muteItem(index);
        }
    }
}
