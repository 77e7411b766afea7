/*
 * Dispatches a URL string by its prefix: one prefix opens a fixed route with the URL passed as a
 * string extra. A second prefix resolves the URL itself as a route. Empty input and any other
 * prefix do nothing.
 */
package com.welletec.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

/**
 * 通用路由
 */
public class SchemeRouter {
    /**
     * 路由
     */
    public static void route(Context context, String url) {
        // Null or empty URLs are ignored without error.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The first prefix check wins, so a URL matching both prefixes takes this branch.
        if (url.startsWith(StringDecoder.decode(""))) {
            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
            builder.withString(StringDecoder.decode(""), url);
            builder.navigate(context);
        } else if (url.startsWith(StringDecoder.decode(""))) {
            Router.getInstance().resolve(url).navigate(context);
        }
    }
}
