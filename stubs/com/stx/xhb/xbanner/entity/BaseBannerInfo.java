// Stand-in for XBanner (not served): an item a banner can show, with its picture and title.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
