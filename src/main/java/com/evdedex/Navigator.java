/*
 * Static shortcuts that open screens, each either by an explicit Intent to a fixed activity class
 * or by resolving a route through the Router singleton, attaching parameters to the returned
 * RouteBuilder and then calling navigate. All extra keys and route paths come from
 * StringDecoder.decode at call time. No state is kept between calls.
 */
package com.evdedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellanix.agora.business.pet.KeepingPetsActivity;
import com.evdedex.agora.business.wish.fillwishinfo.FillAnchorWishInfoActivity;
import com.wellanix.agora.business.wish.wishjoinway.AnchorWishJoinWayActivity;
import com.evdedex.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.evdedex.dialog.liveuserinfo.SmallWebviewActivity;
import com.dralefen.StringDecoder;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

public class Navigator {
    /**
     * context.startActivity is called without FLAG_ACTIVITY_NEW_TASK, so Android can reject the
     * launch from a non-Activity context; the same holds for the other Intent starters here.
     */
    public static void openPetsPage(Context context, String str) {
        Intent sIntent = new Intent(context, KeepingPetsActivity.class);
        sIntent.putExtra(StringDecoder.decode(""), str);
        context.startActivity(sIntent);
    }

    /**
     * Parameters must be set on the builder before navigate, which launches with whatever the
     * builder holds at that moment.
     */
    public static void openRouteWithParam(Context context, String str) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), str);
        builder.navigate(context);
    }

    public static void openRouteWithArg(Context context, String str) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), str);
        builder.navigate(context);
    }

    /**
     * No parameters are attached; the resolved route is launched directly.
     */
    public static void openRoute(Context context) {
        Router.getInstance().resolve(StringDecoder.decode("")).navigate(context);
    }

    public static void openRouteWithData(Context context, String str) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), str);
        builder.navigate(context);
    }

    public static void startWishPage(Activity activity, int i, String str) {
        Intent sIntent;
        // Type 3 opens the join-way page; the type also serves as the request code
        if (i == 3) {
            sIntent = new Intent(activity, AnchorWishJoinWayActivity.class);
        } else {
            sIntent = new Intent(activity, FillAnchorWishInfoActivity.class);
        }

        // For example, i = 1 opens FillAnchorWishInfoActivity carrying 1 in the first extra and
        // str in the second.
        sIntent.putExtra(StringDecoder.decode(""), i);
        sIntent.putExtra(StringDecoder.decode(""), str);
        // The result comes back to this activity's onActivityResult with requestCode i, and a
        // negative i starts the page without any result being delivered.
        activity.startActivityForResult(sIntent, i);
    }

    public static void openSmallWebview(Context context, String str) {
        Intent sIntent = new Intent(context, SmallWebviewActivity.class);
        sIntent.putExtra(StringDecoder.decode(""), str);
        context.startActivity(sIntent);
    }

    public static void openLiveRoomWebview(Context context, String str) {
        Intent sIntent = new Intent(context, LiveRoomWebviewDialog.class);
        sIntent.putExtra(StringDecoder.decode(""), str);
        // The second extra takes a fixed decoded value here rather than one from the caller.
        sIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        context.startActivity(sIntent);
    }

    public static void openRouteWithValue(Context context, String str) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), str);
        builder.navigate(context);
    }

    public static void openRouteWithExtra(Context context, String str) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), str);
        builder.navigate(context);
    }

    public static void openDefaultRoute(Context context) {
        Router.getInstance().resolve(StringDecoder.decode("")).navigate(context);
    }

    /**
     * Both ints are attached in argument order, i first and then i2, each under its own decoded
     * key.
     */
    public static void openRouteWithInts(Context context, int i, int i2) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withInt(StringDecoder.decode(""), i);
        builder.withInt(StringDecoder.decode(""), i2);
        builder.navigate(context);
    }

    /**
     * Always sends true as the boolean parameter; openRouteWithBool is the variant where the
     * caller chooses it.
     */
    public static void openRouteWithFlag(Context context, String str) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), str);
        builder.withBoolean(StringDecoder.decode(""), true);
        builder.navigate(context);
    }

    public static void openRouteWithBool(Context context, String str, boolean flag) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withBoolean(StringDecoder.decode(""), flag);
        builder.withString(StringDecoder.decode(""), str);
        builder.navigate(context);
    }

    /**
     * Unlike openLiveRoomWebview, the second extra's value is str2 from the caller.
     */
    public static void openLiveRoomWebviewWithUrl(Context context, String str, String str2) {
        Intent sIntent = new Intent(context, LiveRoomWebviewDialog.class);
        sIntent.putExtra(StringDecoder.decode(""), str);
        sIntent.putExtra(StringDecoder.decode(""), str2);
        context.startActivity(sIntent);
    }
}
