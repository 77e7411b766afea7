package com.welletec.base.web;

import android.content.Context;

import com.gartatia.tool.AppUtils2;

/**
 * Opens a web address (an ad's link) as AppUtils2 opens links.
 */
public class WebLauncher {

    public static void open(Context context, String url) {
        AppUtils2.openUrl(context, url);
    }
}
