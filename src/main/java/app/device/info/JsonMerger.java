/*
 * Merges two JSON objects into a new one by copying every key of the first and then every key of
 * the second. The inputs are left unchanged, and a null input is skipped.
 */
package app.device.info;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 合并json
 * </p>
 *
 */
public class JsonMerger {
    /**
     * merge json
     *
     * @param jsonObj1 jsonObj1
     * @param jsonObj2 jsonObj2
     * @return JSONObject
     */
    public static JSONObject merge(JSONObject jsonObj1,
                                   JSONObject jsonObj2) {
        JSONObject resultObj = new JSONObject();
        try {
            JSONObject[] temArray = new JSONObject[]{jsonObj1, jsonObj2};
            for (JSONObject obj : temArray) {
                if (obj == null) {
                    continue;
                }
                Iterator it = obj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // put replaces an existing entry, so on a duplicate key the second object
                    // wins: {a:1} merged with {a:2,b:3} gives {a:2,b:3}. A JSONException is logged
                    // and the partly filled result is still returned.
                    resultObj.put(key, obj.get(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.log_exc(e);
        }

        return resultObj;
    }
}
