/*
 * Read-only contract for one home user entry, exposing status, image, text, price, video URL, star
 * rating and id values; NewAndFocusUserAdapter binds rows and picks videos from it.
 */
package com.galdalia.makefriend.business.home.child;

import com.ixbelio.uikit.LiveStatusTagView;

public interface HomeUserItem {

    int getGoddessStatus();

    LiveStatusTagView.LiveStatus getLiveStatus();

    String getIBackgroundImage();

    String getIUserAvatar();

    String getIUserName();

    String getIUserSign();

    String getIVideoPrice();

    String getRicePrice();

    String getIVideoUrl();

    int getStarRating();

    long getIUserId();
}
