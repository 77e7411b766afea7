/*
 * Lazily builds one shared configuration model from a JSON asset and keeps it in a static field,
 * so after a successful parse later calls return the same object without reading the asset again.
 * The asset text comes from the asset reader in the c package. A nested object supplies a string
 * list, two strings and an int, which are set on the model in that order.
 */
package com.huawei.hms.framework.network.grs.b.a;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.query.model.c;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private static final String a = "";
    private static c b;

    /**
     * Synchronized so that concurrent first callers cannot parse twice; an empty asset returns
     * null without caching anything, so a later call tries again.
     */
    public static synchronized c a(Context context) {
        if (b != null) {
            return b;
        }
        String readAsset = com.huawei.hms.framework.network.grs.c.c.a(StringDecoder.decode(""), context);
        if (TextUtils.isEmpty(readAsset)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(readAsset).getJSONObject(StringDecoder.decode(""));
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(""));
            // The list stays null when the array has no elements, so the model receives null
            // rather than an empty list.
            ArrayList arrayList = null;
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    arrayList = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        arrayList.add(jsonArray.get(i).toString());
                    }
                }
            }
            b = new c();
            b.a(arrayList);
            b.a(jsonObject.getString(StringDecoder.decode("")));
            b.b(jsonObject.getString(StringDecoder.decode("")));
            b.a(jsonObject.getInt(StringDecoder.decode("")));
        } catch (JSONException e) {
            Logger.w(a, StringDecoder.decode(""), e);
        }
        return b;
    }
}
