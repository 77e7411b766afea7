/*
 * Holds one banner's images, title, jump target and display scale. All values are read-only
 * through getters.
 */
package com.velvonix.messagecenter.bean;

/**
 * There are no setters and the class is not Serializable, unlike the gift and call beans. Unlike
 * those beans, it cannot be put into an Intent as a Serializable extra.
 */
public class AvchatGitBannerData {
    private String images;
    private String images_small;
    private int is_festival;
    private int jump_id;
    private int jump_type;
    private String scale;
    private String title;
    private int type;
    private String url;

    public String getImages() {
        return images;
    }

    public String getImages_small() {
        return images_small;
    }

    public int getIs_festival() {
        return is_festival;
    }

    public int getJump_id() {
        return jump_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getScale() {
        return scale;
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
}
