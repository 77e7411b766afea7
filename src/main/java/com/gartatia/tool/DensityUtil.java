package com.gartatia.tool;

import android.content.Context;

/**
 * The helpers of AppUtils2 under the name its callers use.
 */
public class DensityUtil extends AppUtils2 {

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
