// Stand-in for the NetEase IM SDK public API (not served in a usable version): force-push settings of a team message (kept as the message's member-push JSON).
package com.netease.nimlib.sdk.msg.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberPushOption implements Serializable {
    private boolean forcePush;
    private List<String> forcePushList;
    private String forcePushContent;

    public boolean isForcePush() {
        return forcePush;
    }

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }

    /** The accounts pushed to; null or empty means every member. */
    public List<String> getForcePushList() {
        return forcePushList;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }

    public String getForcePushContent() {
        return forcePushContent;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("force", forcePush);
            json.put("content", forcePushContent);
            if (forcePushList != null) {
                json.put("list", new JSONArray(forcePushList));
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** The option in member-push JSON, null for none or bad JSON. */
    public static MemberPushOption fromJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            MemberPushOption option = new MemberPushOption();
            option.forcePush = json.optBoolean("force");
            option.forcePushContent = json.optString("content", null);
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                option.forcePushList = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    option.forcePushList.add(list.getString(i));
                }
            }
            return option;
        } catch (JSONException e) {
            return null;
        }
    }
}
