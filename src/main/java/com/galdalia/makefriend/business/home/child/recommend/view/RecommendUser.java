/*
 * Describes one recommended-user card for a multi-type list adapter. It supplies image, video and
 * avatar URLs, display texts and prices, live status, a goddess flag, a star rating, a user id and
 * an item type.
 */
package com.galdalia.makefriend.business.home.child.recommend.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixbelio.uikit.LiveStatusTagView;

public interface RecommendUser extends MultiItemEntity {
    String getIBackgroundImage();
    String getIVideoUrl();
    String getIUserName();
    String getIUserAvatar();
    String getIUserSign();
    String getIVideoPrice();
    String getRicePrice();
    LiveStatusTagView.LiveStatus getLiveStatus();
    int getGoddessStatus();
    int getStarRating();

    long getIUserId();

    @Override
    int getItemType();
}
