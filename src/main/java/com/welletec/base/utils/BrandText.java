/*
 * Holds four brand-related display strings read once from app resources and substitutes them for
 * placeholder tokens in arbitrary text. A single shared instance is created on first use, and its
 * constructor pulls the context from AppInitManager, so that manager must already hold a context.
 * replaceBrand is the only method that transforms input; the getters just return the cached
 * values.
 */
package com.welletec.base.utils;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.app.base.R;

/**
 * 品牌文本(主播 & 用户)
 */
public class BrandText {
    /**
     * Created lazily by getInstance; once created, its string values never change for the rest of
     * the process.
     */
    private static BrandText instance;
    private String anchorUnit;
    private String userUnit;
    private String clan;
    private String appName;


    /**
     * Reads all four strings in one pass, so later resource changes such as a locale switch are
     * not reflected in the cached values.
     */
    private BrandText() {
        Context context = AppInitManager.getInstance().getContext();
        anchorUnit = context.getString(R.string.basebiz_app_anchor_unit);
        userUnit = context.getString(R.string.basebiz_app_user_unit);
        clan = context.getString(R.string.basebiz_app_clan);
        appName = context.getString(R.string.basebiz_app_name);
    }

    /**
     * The first call builds the instance and every later call returns that same object.
     */
    public static BrandText getInstance() {
        if (instance == null) {
            instance = new BrandText();
        }
        return instance;
    }

    /**
     * 用户单位名称
     */
    public String getUserUnit() {
        return userUnit;
    }


    /**
     * 品牌(应用)名称
     */
    public String getBrandName() {
        return appName;
    }

    /**
     * 家族名称
     */
    public String getClan() {
        return clan;
    }

    /**
     * 获主播单位名称
     */
    public String getAnchorUnit() {
        return anchorUnit;
    }


    /**
     * 替换品牌名称
     */
    public String replaceBrand(String text) {
        // Null input yields an empty string rather than null, so callers can use the result
        // directly.
        if (text == null) {
            return "";
        }
        // Placeholders are handled in a fixed order, each on the text already rewritten by earlier
        // steps, so a substituted value that contains a later placeholder gets replaced as well.
        if (text.contains(StringDecoder.decode(""))) {
            text = text.replace(StringDecoder.decode(""), anchorUnit);
        }
        if (text.contains(StringDecoder.decode(""))) {
            text = text.replace(StringDecoder.decode(""), userUnit);
        }
        if (text.contains(StringDecoder.decode(""))) {
            text = text.replace(StringDecoder.decode(""), clan);
        }
        if (text.contains(StringDecoder.decode(""))) {
            text = text.replace(StringDecoder.decode(""), appName);
        }
        // This fifth token also maps to the app name, so two different placeholders produce the
        // same brand text.
        if (text.contains(StringDecoder.decode(""))) {
            text = text.replace(StringDecoder.decode(""), appName);
        }
        return text;
    }
}
