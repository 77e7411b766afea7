/*
 * Holds one user's profile details as a response bean built on BaseRespBean: identity, appearance,
 * status codes, audio and video prices with separate text values, relation flags toward the
 * current user, counts and several lists. Nearly every field is private, with a plain getter and
 * setter that read or write it with no checks or conversion. Int fields therefore stay 0, and
 * String and List fields stay null, until something sets them. Comment tags are held as TagInfo
 * objects, an inner class that pairs a title with a count.
 */
package com.garlelix.userinfo.business.personalcenter.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * 用户详情
 */
public class UserInfo extends BaseRespBean {

    /**
     * TagInfo is a non-static inner class, so in Java creating one needs an enclosing UserInfo
     * instance, as in outer.new TagInfo(). Its fields are public and it has no setters, so code
     * assigns title and num directly. num is 0 and title is null until assigned.
     */
    public class TagInfo {
        // 标签名称
        public String title;
        // 标签数量
        public int num;

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 用户id
     */
    private int user_id;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 签名
     */
    private String per_sign;

    /**
     * 性别
     */
    private int gender;

    /**
     * 年龄
     */
    private int age;

    /**
     * 身高
     */
    private String height;

    /**
     * 体重
     */
    private String weight;

    /**
     * 在线状态
     */
    private int online_status;

    /**
     * 用户的星级
     */
    private int star_rating;

    /**
     * 用户等级
     */
    private String user_grade;

    /**
     * 主播等级
     */
    private String anchor_grade;

    /**
     * 语音状态
     */
    private int audio_status;

    /**
     * 视屏状态
     */
    private int video_status;

    /**
     * 语音价格
     */
    private String audio_price;
    /**
     * 语音价格文本
     */
    private String audio_price_text;

    /**
     * 视屏价格
     */
    private String video_price;

    /**
     * 视频通话价格文本
     */
    private String video_price_text;

    /**
     * The rice_ fields mirror the audio and video price fields by name. Each price is again a
     * String next to a separate text String. This class keeps no link between the two sets, so
     * updating one leaves the other as it was.
     */
    private int rice_level;

    private String rice_audio_price;

    private String rice_audio_price_text;

    private String rice_video_price;

    private String rice_video_price_text;

    private String price_gold_name;

    /**
     * 用户职业标签
     */
    private String profession_tags;

    // 地区
    private String city;

    /**
     * 用户角色
     */
    private int user_roles;

    /**
     * 我与此人互动角色
     */
    private int my_roles;

    /**
     * 我关注此人的状态
     */
    private int follow_status;

    /**
     * fid_status has a getter but no setter here, and being private it cannot be assigned from
     * other classes through UserInfo's methods.
     */
    private int fid_status;

    /**
     * 我的VIP等级
     */
    private int my_vip_level;

    /***
     * 云信id
     */
    private String yunxin_accid;

    /**
     * 用户偏好标签
     */
    private List<String> my_tags;

    /**
     * 直播记录id
     */
    private String live_record_id;

    /**
     * 用户相册
     */
    private List<String> album_lists;

    /**
     * 守护人列表
     */
    private List<String> guard_lists;

    /**
     * 评论标签
     */
    private List<TagInfo> comment_tag_list;

    // 关注数
    private int follow_num;
    // 粉丝数
    private int fans_num;
    // 打招呼语
    private String say_hello_text;

    // 是否已拉黑
    private int black_status;

    /**
     * fid is in the same position as fid_status: other classes can read it through getFid but
     * cannot assign it through any UserInfo method.
     */
    private String fid;

    /**
     * Getters return the field exactly as stored and substitute no defaults. An unset String gives
     * null and an unset int gives 0, so a caller cannot tell 0 from a real value through the
     * getter alone.
     */
    public int getAge() {
        return age;
    }

    /**
     * This returns the same List object the field holds, not a copy. Adding or removing through
     * the result changes this UserInfo's album list too, and the result is null if the list was
     * never set.
     */
    public List<String> getAlbum_lists() {
        return album_lists;
    }

    public String getAnchor_grade() {
        return anchor_grade;
    }

    /**
     * The price and its text are independent fields, and neither getter derives one from the
     * other.
     */
    public String getAudio_price() {
        return audio_price;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBlack_status() {
        return black_status;
    }

    public String getCity() {
        return city;
    }

    /**
     * This returns the stored TagInfo list itself, so changes the caller makes show up in this
     * object. Entries can be read through getTitle and getNum or through their public fields.
     */
    public List<TagInfo> getComment_tag_list() {
        return comment_tag_list;
    }

    public int getFans_num() {
        return fans_num;
    }

    public String getFid() {
        return fid;
    }

    public int getFid_status() {
        return fid_status;
    }

    public int getFollow_num() {
        return follow_num;
    }

    /**
     * This returns the raw int code. The class defines no constants for its values, so callers
     * decide what each number means.
     */
    public int getFollow_status() {
        return follow_status;
    }

    public int getGender() {
        return gender;
    }

    public List<String> getGuard_lists() {
        return guard_lists;
    }

    /**
     * Height and weight are Strings, so any unit or format is whatever the value already holds;
     * nothing here parses them.
     */
    public String getHeight() {
        return height;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public int getMy_roles() {
        return my_roles;
    }

    public List<String> getMy_tags() {
        return my_tags;
    }

    public int getMy_vip_level() {
        return my_vip_level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getPrice_gold_name() {
        return price_gold_name;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public String getRice_audio_price() {
        return rice_audio_price;
    }

    public String getRice_audio_price_text() {
        return rice_audio_price_text;
    }

    public int getRice_level() {
        return rice_level;
    }

    public String getRice_video_price() {
        return rice_video_price;
    }

    public String getRice_video_price_text() {
        return rice_video_price_text;
    }

    public String getSay_hello_text() {
        return say_hello_text;
    }

    public int getStar_rating() {
        return star_rating;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public String getVideo_price() {
        return video_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public int getVideo_status() {
        return video_status;
    }

    public String getWeight() {
        return weight;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    /**
     * Setters assign the argument directly with no range or null check, so a negative age or a
     * null String is stored as given.
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * The caller's List reference is kept rather than copied, so later changes the caller makes to
     * that list are seen through getAlbum_lists.
     */
    public void setAlbum_lists(List<String> album_lists) {
        this.album_lists = album_lists;
    }

    public void setAnchor_grade(String anchor_grade) {
        this.anchor_grade = anchor_grade;
    }

    public void setAudio_price(String audio_price) {
        this.audio_price = audio_price;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The TagInfo list reference is stored as passed, and passing null makes getComment_tag_list
     * return null.
     */
    public void setComment_tag_list(List<TagInfo> comment_tag_list) {
        this.comment_tag_list = comment_tag_list;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGuard_lists(List<String> guard_lists) {
        this.guard_lists = guard_lists;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLive_record_id(String live_record_id) {
        this.live_record_id = live_record_id;
    }

    public void setMy_roles(int my_roles) {
        this.my_roles = my_roles;
    }

    public void setMy_tags(List<String> my_tags) {
        this.my_tags = my_tags;
    }

    public void setMy_vip_level(int my_vip_level) {
        this.my_vip_level = my_vip_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setPer_sign(String per_sign) {
        this.per_sign = per_sign;
    }

    public void setPrice_gold_name(String price_gold_name) {
        this.price_gold_name = price_gold_name;
    }

    public void setProfession_tags(String profession_tags) {
        this.profession_tags = profession_tags;
    }

    public void setRice_audio_price(String rice_audio_price) {
        this.rice_audio_price = rice_audio_price;
    }

    public void setRice_audio_price_text(String rice_audio_price_text) {
        this.rice_audio_price_text = rice_audio_price_text;
    }

    public void setRice_level(int rice_level) {
        this.rice_level = rice_level;
    }

    public void setRice_video_price(String rice_video_price) {
        this.rice_video_price = rice_video_price;
    }

    public void setRice_video_price_text(String rice_video_price_text) {
        this.rice_video_price_text = rice_video_price_text;
    }

    public void setSay_hello_text(String say_hello_text) {
        this.say_hello_text = say_hello_text;
    }

    public void setStar_rating(int star_rating) {
        this.star_rating = star_rating;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_roles(int user_roles) {
        this.user_roles = user_roles;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }
}
