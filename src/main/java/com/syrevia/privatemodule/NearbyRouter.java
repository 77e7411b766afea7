/*
 * Opens pages for this module by handing each request to UserInfoNavigator or, for dynamic images,
 * to DiscoverNavigator. The class is stateless, and every method forwards its arguments unchanged.
 */
package com.syrevia.privatemodule;

import android.content.Context;

import com.garlelix.userinfo.UserInfoNavigator;
import com.lanrelor.discovermodule.DiscoverNavigator;

import app.stats.event.page.PageName;

/**
 * 私密模块的页面跳转, 交给个人中心和发现模块的导航
 */
public class NearbyRouter {

    /** 用户主页 */
    public static void openUserProfile(Context context, String userId) {
        UserInfoNavigator.openUserPage(context, userId);
    }

    /** 动态图片浏览 */
    public static void openDynamicImage(Context context, int position, int page, int dynamicId) {
        DiscoverNavigator.openImageList(context, position, page, dynamicId);
    }

    /** 按类型打开页面(type: 1 用户主页, 3 视频评论...) */
    public static void open(Context context, int type, int id) {
        UserInfoNavigator.openRouteByTwoInts(context, type, id);
    }

    public static void open(Context context, int type, int id, PageName pageName) {
        UserInfoNavigator.openRouteByPageInfo(context, type, id, pageName);
    }

    /** 开通会员 */
    public static void openVip(Context context, int origin, int id) {
        // The membership page goes through the same two-int route as open, with origin passed in
        // the type position.
        UserInfoNavigator.openRouteByTwoInts(context, origin, id);
    }
}
