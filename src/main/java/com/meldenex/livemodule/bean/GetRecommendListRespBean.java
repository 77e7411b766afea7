/*
 * Holds a recommended-live response made of banner entries and two lists of room entries. Each
 * room entry is also a list item that can drive one shared, muted video preview. A room entry
 * reports type 2 when it carries a banner list and type 1 otherwise, and only type 1 rows can play
 * video. Activation and deactivation share the static state in PlayerHolder: one PlayerWrapper is
 * created lazily and moved from row to row, and nothing is activated while
 * PlayerHolder.isScrolling is set.
 */
package com.meldenex.livemodule.bean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.meldenex.livemodule.R;
import com.meldenex.livemodule.business.livelist.video.player.PlayerHolder;
import com.solsarex.player.playback.PlayerWrapper;
import com.waynell.videolist.visibility.items.ListItem;

import java.util.List;

public class GetRecommendListRespBean {

    /**
     * These are the values getItemType returns; a MultiItemEntity-based adapter picks the row
     * layout from them.
     */
    public static final int ITEM_TYPE_1 = 1;//区块1，普通直播间列表卡片
    public static final int ITEM_TYPE_2 = 2;//区块2，banner卡片

    /**
     * All three lists stay null until they are set, and nothing here merges banner entries into
     * the room lists.
     */
    private List<BannerBean> banner;
    private List<LiveInfoBean> list;
    private List<LiveInfoBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<LiveInfoBean> getList() {
        return list;
    }

    public List<LiveInfoBean> getRecommend() {
        return recommend;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public void setList(List<LiveInfoBean> list) {
        this.list = list;
    }

    public void setRecommend(List<LiveInfoBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Inner non-static class, so each instance holds a reference to an enclosing
     * GetRecommendListRespBean and cannot be built without one.
     */
    public class BannerBean {

        private String images;
        private String images_small;
        private String jump_id;
        private int jump_type;
        private String title;
        private int type;
        private String url;

        public String getImages() {
            return images;
        }

        public String getImages_small() {
            return images_small;
        }

        public String getJump_id() {
            return jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setJump_id(String jump_id) {
            this.jump_id = jump_id;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * One live room row. It can also carry a banner list, which lets a banner card sit in the same
     * list as the room cards.
     */
    public static class LiveInfoBean implements ListItem, MultiItemEntity {
        /**
         * 用户id
         */
        private String user_id;

        /**
         * 用户昵称
         */
        private String nickname;

        /**
         * 用户头像
         */
        private String avatar;

        /**
         * 封面图
         */
        private String live_cover;

        /**
         * 直播间标签
         */
        private String mark_url;


        /**
         * 房间id
         */
        private String room_id;

        /**
         * 房间在线人数
         */
        private String online_num;

        private String anchor_grade;

        private int draw_status;
        private int goddess_status;
        private int pk_status;
        private int record_id;

        private int online_status;
        private String area;

        /**
         * Only whether this list is present, not what it contains, decides that the row is
         * ITEM_TYPE_2.
         */
        private List<BannerBean> banner;

        /**
         * 主播视频地址
         */
        private String url;


        public String getAnchor_grade() {
            return anchor_grade;
        }

        public String getArea() {
            return area;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public int getDraw_status() {
            return draw_status;
        }

        public int getGoddess_status() {
            return goddess_status;
        }

        @Override
        public int getItemType() {
            // A non-null banner list gives ITEM_TYPE_2 even when it is empty. For example, banner
            // = [] returns 2 and banner = null returns 1.
            if (this.banner != null) {
                return GetRecommendListRespBean.ITEM_TYPE_2;
            }
            return ITEM_TYPE_1;
        }

        public String getLive_cover() {
            return live_cover;
        }

        public String getMark_url() {
            return mark_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOnline_num() {
            return online_num;
        }

        public int getOnline_status() {
            return online_status;
        }

        public int getPk_status() {
            return pk_status;
        }

        public int getRecord_id() {
            return record_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAnchor_grade(String anchor_grade) {
            this.anchor_grade = anchor_grade;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setDraw_status(int draw_status) {
            this.draw_status = draw_status;
        }

        public void setGoddess_status(int goddess_status) {
            this.goddess_status = goddess_status;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Called for the row that becomes active. It shows that row's video_view container and
         * attaches the shared player to it with this row's url.
         */
        @Override
        public void setActive(View newActiveView, int newActiveListItemPosition) {
            // While a scroll is in progress the call does nothing, so no player is created or
            // moved mid-scroll.
            if (!PlayerHolder.isScrolling) {
                int itemType = getItemType();
                // Banner rows, and rows whose url is null or empty, never get video.
                if (itemType == GetRecommendListRespBean.ITEM_TYPE_1 && !TextUtils.isEmpty(getUrl())) {
                    RelativeLayout videoLayout = newActiveView.findViewById(R.id.video_view);
                    // A row view that has no video_view is skipped instead of failing.
                    if (videoLayout == null) {
                        return;
                    }
                    videoLayout.setVisibility(View.VISIBLE);
                    // The player is created once and then reused by every row. The listener and
                    // mute are set only at that first creation and carry over to later attachTo
                    // calls.
                    if (PlayerHolder.player == null) {
                        PlayerHolder.player = new PlayerWrapper(newActiveView.getContext());
                        PlayerHolder.player.setListener(new PlayerWrapper.PlayerListener() {
                            @Override
                            public void onPlayEvent(int eventCode, Bundle bundle) {
                                switch (eventCode) {
                                    // For event code 2009, an int of 640 under the decoded key
                                    // hides the container the player is currently inside. Because
                                    // the player is shared, that container belongs to whichever
                                    // row it was last attached to.
                                    case 2009:
                                        int eventParam = bundle.getInt(StringDecoder.decode(""));
                                        if (eventParam == 640) {
                                            RelativeLayout parent = (RelativeLayout) PlayerHolder.player.getPlayer().getParent();
                                            if (parent != null) {
                                                parent.setVisibility(View.GONE);
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                        PlayerHolder.player.setMute(true);
                    }
                    // Moves the single shared player into this row's layout and hands it this
                    // row's url.
                    PlayerHolder.player.attachTo(videoLayout, getUrl());
                }
            }
        }

        /**
         * Hides the video container of a type-1 row. It does not detach, stop or release
         * PlayerHolder.player.
         */
        @Override
        public void deactivate(View currentView, int position) {
            int itemType = getItemType();
            // Unlike setActive, this runs during scrolling too, and also for type-1 rows with an
            // empty url.
            if (itemType == GetRecommendListRespBean.ITEM_TYPE_1) {
                RelativeLayout videoLayout = currentView.findViewById(R.id.video_view);
                if (videoLayout == null) {
                    return;
                }
                videoLayout.setVisibility(View.GONE);
            }
        }
    }
}
