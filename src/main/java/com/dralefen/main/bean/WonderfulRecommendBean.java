/*
 * One banner item for the XBanner library: implementing BaseBannerInfo lets the banner read its
 * image and title through getXBannerUrl and getXBannerTitle, while movie_id and try_url are
 * reachable only through their own getters.
 */
package com.dralefen.main.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class WonderfulRecommendBean implements BaseBannerInfo {

    private String images;
    private int movie_id;
    private String title;
    private String try_url;

    /**
     * Hands the images string to the banner as its image source; the return type is Object, but
     * only this String is ever returned.
     */
    @Override
    public Object getXBannerUrl() {
        return images;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public int getMovie_id() {
        return movie_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTry_url() {
        return try_url;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTry_url(String try_url) {
        this.try_url = try_url;
    }
}
