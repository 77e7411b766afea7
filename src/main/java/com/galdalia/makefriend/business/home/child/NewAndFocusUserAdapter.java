/*
 * Binds HomeUserItem rows into a RecyclerView and plays one shared video player inside whichever
 * row is judged current. A scroll listener picks the current row from the rows' positions on
 * screen, and refreshCurrentVideo moves the player out of the old row and into the new row's video
 * container. onResume and onPause set the resumed flag, and no video is attached until onResume
 * has run. Mute state lives in mutedPosition and the current row's sound icon. Each refresh resets
 * it, and each newly loaded video is muted on its first 2007 event.
 */
package com.galdalia.makefriend.business.home.child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.solsarex.player.playback.PlayerWrapper;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.LiveStatusTagView;

public class NewAndFocusUserAdapter extends BaseQuickAdapter<HomeUserItem, BaseViewHolder> {

    /**
     * Adapter position of the row that owns the player; starting at 0 lets the first row play on
     * the first onResume.
     */
    private int currentPosition = 0;
    /**
     * 180dp in pixels; the upward-scroll check uses it as the vertical room a row needs above the
     * list's bottom edge.
     */
    private int itemWidth;
    /**
     * 5dp in pixels; how far the first row may slide above the list top before the next row
     * becomes current.
     */
    private int itemSpacing;
    private RecyclerView recyclerView;
    /**
     * Single player shared by all rows; refreshCurrentVideo detaches it and reattaches it
     * elsewhere.
     */
    private PlayerWrapper videoPlayer;
    private boolean resumed = false;
    /**
     * Sound icon of the row last picked by refreshCurrentVideo; it keeps pointing there until the
     * next refresh.
     */
    private ImageView soundIcon;
    /**
     * Position muted by muteVideo, or -1 when not muted; toggleSound compares it with
     * currentPosition.
     */
    private int mutedPosition = -1;
    /**
     * True until the first 2007 event after a refresh, so only that first event mutes.
     */
    private boolean firstPlay = true;
    private ViewGroup videoViewParent;

    public NewAndFocusUserAdapter(Context mContext, RecyclerView recyclerView) {
        super(R.layout.makefriend_layout_home_fragment_new_and_focus_user_item);
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        videoPlayer = new PlayerWrapper(this.mContext);
        // Looping is set once here, because the same player is reused for every row.
        videoPlayer.getVodPlayer().setLoop(true);
        itemWidth = DensityUtil.dpToPx(this.mContext, 180.0F);
        itemSpacing = DensityUtil.dpToPx(this.mContext, 5.0F);
        // The cast in onScrolled requires the given RecyclerView to use a LinearLayoutManager.
        setupScrollListener();
    }

    private void muteVideo(int index) {
        // Recording the index lets toggleSound tell later that the current row is muted.
        mutedPosition = index;
        videoPlayer.getVodPlayer().setMute(true);
        if (soundIcon != null) {
            ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_pause, soundIcon);
        }
    }

    private void unmuteVideo() {
        mutedPosition = -1;
        videoPlayer.getVodPlayer().setMute(false);
        if (soundIcon != null) {
            ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_play, soundIcon);
        }
    }

    /**
     * 设置列表滚动监听
     * 根据滚动距离设置当前可见项和播放视频处理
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int minPosition = layoutManager.findFirstVisibleItemPosition();
                int maxPosition = layoutManager.findLastVisibleItemPosition();
                int newCurrentPosition = currentPosition;
                int[] recyclerViewLocation = getLocationOnScreen(NewAndFocusUserAdapter.this.recyclerView);
                int top = recyclerViewLocation[1];
                int bottom = top + NewAndFocusUserAdapter.this.recyclerView.getHeight();
                int centerY = (top + bottom) / 2;
                // Despite its name this holds the smallest centre distance found so far.
                int maxDistance = Integer.MAX_VALUE;
                // Among visible rows whose top plus itemWidth is above the list bottom, the one
                // whose centre is nearest the list centre wins; e.g. list top 200, height 1000
                // gives centre 700, so a 400px row at top 500 scores distance 0.
                if (dy > 0) {  //向上滚动
                    for (int i = minPosition; i <= maxPosition; i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child == null) continue;
                        int[] location = getLocationOnScreen(child);
                        int distance = Math.abs(centerY - (location[1] + child.getHeight() / 2));
                        if (location[1] + itemWidth < bottom && maxDistance > distance) {
                            newCurrentPosition = i;
                            maxDistance = distance;
                        }
                    }
                } else if (dy < 0) {  //向下滚动
                    View child = layoutManager.findViewByPosition(minPosition);
                    int[] location = getLocationOnScreen(child);
                    newCurrentPosition = minPosition;
                    if (location[1] + itemSpacing < top) {
                        newCurrentPosition = minPosition + 1;
                    }
                }
                //更新当前可见项
                if (newCurrentPosition != currentPosition) {
                    currentPosition = newCurrentPosition;
                    refreshCurrentVideo();
                }
            }
        });
    }

    public void onResume() {
        resumed = true;
        // Attaches the player to the current row now that playback is allowed.
        refreshCurrentVideo();
    }

    /**
     * 播放当前可见项视频,停止之前项视频
     */
    public void refreshCurrentVideo() {
        mutedPosition = -1;
        firstPlay = true;
        if (videoPlayer != null) {
            // Detaching first clears the old row even when the new row cannot play.
            videoPlayer.removePlayerView();
            if (soundIcon != null) {
                soundIcon.setVisibility(View.INVISIBLE);
            }
            if (videoViewParent != null) {
                videoViewParent.setVisibility(View.INVISIBLE);
            }
        }
        // While paused, the refresh stops here with the player already detached.
        if (!resumed) return;
        HomeUserItem userItem = getItem(currentPosition);
        if (userItem == null) return;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        // Null when the row is not laid out, e.g. scrolled off screen.
        if (viewHolder == null) return;
        String videoUrl = userItem.getIVideoUrl();
        View mBaseView = viewHolder.itemView;
        soundIcon = mBaseView.findViewById(R.id.iv_sound_play);
        videoViewParent = mBaseView.findViewById(R.id.video_view_parent);
        if (videoViewParent == null) return;
        // The player background is applied only after event 2003 in the listener below.
        videoViewParent.setBackgroundResource(android.R.color.transparent);
        if (TextUtils.isEmpty(videoUrl)) {  //为空停止之前对应播放器播放
            soundIcon.setVisibility(View.INVISIBLE);
            videoViewParent.setVisibility(View.INVISIBLE);
            return;
        }
        soundIcon.setVisibility(View.VISIBLE);
        videoViewParent.setVisibility(View.VISIBLE);
        if (mutedPosition == currentPosition) {
            videoPlayer.getVodPlayer().setMute(true);
            ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_pause, soundIcon);
        } else {
            videoPlayer.getVodPlayer().setMute(false);
            ImageLoader.displayImage(mContext, R.mipmap.makefriend_ic_video_sound_play, soundIcon);
        }
        // Each refresh replaces the listener; it reads the fields at event time, so it sees the
        // latest row.
        videoPlayer.setListener(new PlayerWrapper.PlayerListener() {

            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                if (2003 == i) {  //显示播放器背景
                    videoViewParent.setBackgroundResource(R.drawable.makefriend_bg_video_player_view);
                }
                if (2007 == i) {  //每次加载新视频后首次静音
                    // Muting through muteVideo sets mutedPosition, so the next toggleSound
                    // unmutes.
                    if (firstPlay) muteVideo(currentPosition);
                    firstPlay = false;
                }
            }
        });
        // Starts the current row's URL inside its container.
        videoPlayer.attachTo(videoViewParent, videoUrl);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeUserItem item) {
        // The star badge shows only for goddess status 1; ratings outside 1 to 6 clear the image.
        if (item.getGoddessStatus() == 1) {
            // In this helper the flag means visible, so true shows the star and false hides it.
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
                    helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                    break;
                default:
                    ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                    break;
            }
        } else {
            helper.setGone(R.id.iv_star, false);
        }
        // 直播状态
        LiveStatusTagView liveStatus = helper.getView(R.id.live_status);
        liveStatus.setLiveStatus(item.getLiveStatus());
        //背景图片
        ImageView ivBg = helper.getView(R.id.iv_background);
        String backgroundImageUrl = item.getIBackgroundImage();
        // A null URL skips loading, so a recycled row keeps its previous background.
        if (backgroundImageUrl != null) ImageLoader.displayImage(mContext, backgroundImageUrl, ivBg);
        //头像
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.displayImage(mContext, item.getIUserAvatar(), ivAvatar);
        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        //视频通话价格
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());
        // Every bound row starts with its video area hidden; refreshCurrentVideo shows it only for
        // the current row.
        helper.setVisible(R.id.video_view_parent, false);
        // Registering these ids routes taps on them to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_sound_play);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.rl_mizu_price_dialog);
    }

    public void onPause() {
        // Later refreshes will detach but not reattach until onResume; the player is paused but
        // stays attached.
        resumed = false;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * 获得View在屏幕中的位置
     *
     * @param view view
     * @return [x坐标， y坐标]
     */
    public int[] getLocationOnScreen(View view) {
        // Fills x and y of the view's top-left corner in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 更改视频静音状态
     */
    public void toggleSound(int currentPosition) {
        // The parameter shadows the field: the muted check uses the field, while muting records
        // the parameter; e.g. mutedPosition 3 with current row 3 unmutes, and mutedPosition -1
        // mutes.
        if (mutedPosition == this.currentPosition) {
            unmuteVideo();
        } else {
            muteVideo(currentPosition);
        }
    }
}
