/*
 * Static helpers that open screens through the Router. Each one resolves a route into a
 * RouteBuilder, puts its arguments as extras under keys produced by StringDecoder.decode, and then
 * calls start on the given Context. The class has no fields, and every call builds a fresh
 * builder, so no argument carries over from one call to the next.
 */
package com.galdalia.makefriend;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

public class PageNavigator {

    public static void sendPageEvent(Context context, String page) {
        // Extras have to be put before start, because start is the final step and nothing is added
        // to the builder after it.
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.putString(StringDecoder.decode(""), page);
        builder.start(context);
    }

    public static void sendPageAction(Context context, String action) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.putString(StringDecoder.decode(""), action);
        builder.start(context);
    }

    /**
     * 打开某个页面
     */
    public static void openPageWithInts(Context context, int status, int liveType, int liveRecordId) {
        // The three ints go in as status, liveType and then liveRecordId, each under its own
        // decoded key.
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.putInt(StringDecoder.decode(""), status);
        builder.putInt(StringDecoder.decode(""), liveType);
        builder.putInt(StringDecoder.decode(""), liveRecordId);
        builder.start(context);
    }

    /**
     * 打开某个页面
     */
    public static void openPageWithString(Context context, String action) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.putString(StringDecoder.decode(""), action);
        builder.start(context);
    }

    /**
     * 打开某个页面
     */
    public static void openPageWithDynamic(Context context, GetUserDynamicDataRespBean.UserDynamicData dataBean, int liveId) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        // The bean is passed whole as a single object extra rather than split into separate
        // fields.
        builder.putObject(StringDecoder.decode(""), dataBean);
        builder.putInt(StringDecoder.decode(""), liveId);
        builder.start(context);
    }

}
