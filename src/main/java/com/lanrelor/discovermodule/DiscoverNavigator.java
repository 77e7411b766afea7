/*
 * Starts the discovery module's screens and hands each one its parameters. It uses two paths. Most
 * methods resolve a route key, decoded at runtime by StringDecoder, into a RouteBuilder, attach
 * typed values, then call navigate. openImageList and openVideoShow instead build an explicit
 * Intent for a known Activity class and start it directly. Nothing is stored between calls, and
 * each builder is resolved, filled and navigated inside one method.
 */
package com.lanrelor.discovermodule;

import android.content.Context;
import android.content.Intent;

import com.lanrelor.discovermodule.discover.child.DynamicListImageShowActivity;
import com.lanrelor.discovermodule.discover.child.VideoShowActivity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.ArrayList;

public class DiscoverNavigator {

    /**
     * Resolves a decoded route key and navigates at once, with no parameters attached.
     */
    public static void openDiscoverHome(Context context) {
        Router.getInstance().resolve(com.dralefen.StringDecoder.decode("")).navigate(context);
    }

    public static void openDiscoverFeed(Context context) {
        Router.getInstance().resolve(com.dralefen.StringDecoder.decode("")).navigate(context);
    }

    /**
     * Bypasses the router: the three ints go under separate decoded extra keys, so the target
     * activity must read the same keys. No FLAG_ACTIVITY_NEW_TASK is added, so context should be
     * an Activity.
     */
    public static void openImageList(Context context, int pos, int page, int totalPageCount) {
        Intent intent = new Intent(context, DynamicListImageShowActivity.class);
        intent.putExtra(com.dralefen.StringDecoder.decode(""), pos);
        intent.putExtra(com.dralefen.StringDecoder.decode(""), page);
        intent.putExtra(com.dralefen.StringDecoder.decode(""), totalPageCount);
        context.startActivity(intent);
    }

    /**
     * The keyword is attached unchanged, without trimming or any empty check.
     */
    public static void openSearch(Context context, String keyword) {
        RouteBuilder builder = Router.getInstance().resolve(com.dralefen.StringDecoder.decode(""));
        builder.withString(com.dralefen.StringDecoder.decode(""), keyword);
        builder.navigate(context);
    }

    /**
     * Values are attached in a different order from the parameters: totalPageCount, then pos, then
     * the list. Because both counts are int, swapped arguments still compile.
     */
    public static void openVideoList(Context context,
                                     ArrayList<RecommendVideo> videoList, int totalPageCount, int pos) {
        RouteBuilder builder = Router.getInstance().resolve(com.dralefen.StringDecoder.decode(""));
        builder.withInt(com.dralefen.StringDecoder.decode(""), totalPageCount);
        builder.withInt(com.dralefen.StringDecoder.decode(""), pos);
        builder.withList(com.dralefen.StringDecoder.decode(""), videoList);
        builder.navigate(context);
    }

    /**
     * start and end are passed as given; nothing checks that start is not greater than end.
     */
    public static void openPageRange(Context context, int start, int end) {
        RouteBuilder builder = Router.getInstance().resolve(com.dralefen.StringDecoder.decode(""));
        builder.withInt(com.dralefen.StringDecoder.decode(""), start);
        builder.withInt(com.dralefen.StringDecoder.decode(""), end);
        builder.navigate(context);
    }

    /**
     * The data extra compiles only because UserDynamicData matches a putExtra overload, such as
     * Serializable or Parcelable. The activity reads it back under the same decoded key.
     */
    public static void openVideoShow(Context context, GetUserDynamicDataRespBean.UserDynamicData data,
                                     int totalPage) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        intent.putExtra(com.dralefen.StringDecoder.decode(""), data);
        intent.putExtra(com.dralefen.StringDecoder.decode(""), totalPage);
        context.startActivity(intent);
    }

    public static void openTopic(Context context, String id) {
        RouteBuilder builder = Router.getInstance().resolve(com.dralefen.StringDecoder.decode(""));
        builder.withString(com.dralefen.StringDecoder.decode(""), id);
        builder.navigate(context);
    }

    /**
     * id and pos are both ints under distinct keys, so the receiver tells them apart only by key.
     */
    public static void openItemAt(Context context, int id, int pos) {
        RouteBuilder builder = Router.getInstance().resolve(com.dralefen.StringDecoder.decode(""));
        builder.withInt(com.dralefen.StringDecoder.decode(""), id);
        builder.withInt(com.dralefen.StringDecoder.decode(""), pos);
        builder.navigate(context);
    }

    /**
     * Sends type.getType() rather than the enum, so the receiver gets a plain int. A null type
     * throws NullPointerException before any navigation.
     */
    public static void openDynamicType(Context context, OriginType type, int pos) {
        RouteBuilder builder = Router.getInstance()
                .resolve(com.dralefen.StringDecoder.decode(""));
        builder.withInt(com.dralefen.StringDecoder.decode(""), type.getType());
        builder.withInt(com.dralefen.StringDecoder.decode(""), pos);
        builder.navigate(context);
    }

    /**
     * Same pattern as openDiscoverHome, with its own decoded route key and no parameters.
     */
    public static void openDiscover(Context context) {
        Router.getInstance().resolve(com.dralefen.StringDecoder.decode("")).navigate(context);
    }

}
