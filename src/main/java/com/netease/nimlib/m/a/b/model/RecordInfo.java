/*
 * Holds one record's metadata and converts it to and from JSON through JsonUtils, either one
 * record at a time or as a list. Reading goes from parseRecord or parseList into the private
 * fromJson, and writing goes from toJsonString or toJsonArray into the private toJsonObject. Each
 * field is stored under a key that StringDecoder.decode produces. The reader and the writer look
 * up the fields in the same order.
 */
package com.netease.nimlib.m.a.b.model;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordInfo {
    private long timestamp;
    private String title;
    private String tag;
    private String url;
    /**
     * Can be written with setSize and is serialized, but this class has no getter for it.
     */
    private int size;
    private String md5;
    private String extra;
    private String version;

    /**
     * A null object gives a null record. Otherwise a new record is filled field by field from the
     * JsonUtils getters, and parseList uses the null result to skip that element.
     */
    private static RecordInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        RecordInfo thumbRecord = new RecordInfo();
        thumbRecord.tag = JsonUtils.getString(object, StringDecoder.decode(""));
        thumbRecord.title = JsonUtils.getString(object, StringDecoder.decode(""));
        thumbRecord.url = JsonUtils.getString(object, StringDecoder.decode(""));
        thumbRecord.size = JsonUtils.getInt(object, StringDecoder.decode(""));
        thumbRecord.md5 = JsonUtils.getString(object, StringDecoder.decode(""));
        thumbRecord.timestamp = JsonUtils.getLong(object, StringDecoder.decode(""));
        thumbRecord.extra = JsonUtils.getString(object, StringDecoder.decode(""));
        thumbRecord.version = JsonUtils.getString(object, StringDecoder.decode(""));
        return thumbRecord;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        tag = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        url = value;
    }

    public void setMd5(String value) {
        md5 = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * A null record gives null, which lets toJsonArray drop null list elements. Version is read
     * through getVersion, while every other field is read directly.
     */
    private static JSONObject toJsonObject(RecordInfo instance) {
        if (instance == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        JsonUtils.putString(obj, StringDecoder.decode(""), instance.tag);
        JsonUtils.putString(obj, StringDecoder.decode(""), instance.title);
        JsonUtils.putString(obj, StringDecoder.decode(""), instance.url);
        JsonUtils.putInt(obj, StringDecoder.decode(""), instance.size);
        JsonUtils.putString(obj, StringDecoder.decode(""), instance.md5);
        JsonUtils.putLong(obj, StringDecoder.decode(""), instance.timestamp);
        // TextUtils.isEmpty treats both null and "" as empty, so a record with no extra produces
        // an object that has no key for it at all.
        if (!TextUtils.isEmpty(instance.extra)) {
            JsonUtils.putString(obj, StringDecoder.decode(""), instance.extra);
        }
        JsonUtils.putString(obj, StringDecoder.decode(""), instance.getVersion());
        return obj;
    }


    public void setSize(int value) {
        size = value;
    }



    /**
     * The list itself must not be null, because the for-each loop would throw
     * NullPointerException. Null elements are skipped, and an empty list gives "[]".
     */
    public static String toJsonArray(List<RecordInfo> instances) {
        JSONArray array = new JSONArray();
        for (RecordInfo instance: instances) {
            JSONObject object = toJsonObject(instance);
            if (object != null) {
                array.put(object);
            }
        }
        return array.toString();
    }

    /**
     * The record must be non-null: toJsonObject returns null for null, and calling toString on
     * that throws NullPointerException.
     */
    public static String toJsonString(RecordInfo record) {
        return toJsonObject(record).toString();
    }

    /**
     * A null or empty string gives an empty list, not null. Any exception stops the parse but is
     * swallowed, so the list keeps the records read before it. For example, if the third element
     * is not an object, the first two are returned.
     */
    public static ArrayList<RecordInfo> parseList(String string) {
        ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
        if (TextUtils.isEmpty(string)) {
            return list;
        }
        try {
            JSONArray array = JsonUtils.parseArray(string);
            for (int i = 0; i < array.length(); i++) {
                RecordInfo instance = fromJson(array.getJSONObject(i));
                if (instance != null) {
                    list.add(instance);
                }
            }
        } catch (Exception ignored) {

        }
        return list;
    }

    /**
     * Returns null whenever fromJson gets a null object.
     */
    public static RecordInfo parseRecord(String string) {
        JSONObject object = JsonUtils.parseObject(string);
        return fromJson(object);
    }
}
