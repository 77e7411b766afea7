// Stand-in for the NetEase IM SDK public API (not served in a usable version): a message's quick comments as synced (the key's properties as in HandleQuickCommentOption, 7: 1 when the list changed, 8: time, 9: the comments as a JSON array of [from, reply type, time, extension]).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.push.packet.property.SyncCommand;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuickCommentOptionWrapper implements Serializable {
    private final MessageKey key;
    private final List<QuickCommentOption> quickCommentList;
    private final boolean modify;
    private final long time;

    public QuickCommentOptionWrapper(MessageKey key, List<QuickCommentOption> quickCommentList, boolean modify, long time) {
        this.key = key;
        this.quickCommentList = quickCommentList;
        this.modify = modify;
        this.time = time;
    }

    public static QuickCommentOptionWrapper fromProperty(SyncCommand c) {
        List<QuickCommentOption> list = new ArrayList<>();
        String json = c.getString(9);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONArray item = array.getJSONArray(i);
                    list.add(new QuickCommentOption(item.getString(0), item.getLong(1), item.getLong(2), item.optString(3, null)));
                }
            } catch (JSONException e) {
                list.clear();
            }
        }
        return new QuickCommentOptionWrapper(HandleQuickCommentOption.readKey(c), list, c.getInt(7) == 1, c.getLong(8));
    }

    public MessageKey getKey() {
        return key;
    }

    public List<QuickCommentOption> getQuickCommentList() {
        return quickCommentList;
    }

    public boolean isModify() {
        return modify;
    }

    public long getTime() {
        return time;
    }
}
