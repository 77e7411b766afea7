/*
 * Builds the session-scoped packet for service 9, command 13, which asks to create a named
 * channel. encode writes the channel name, remark, record flag and a JSON text of live task
 * configs. The task list becomes a JSON object wrapping an array with one entry per task, or an
 * empty string when there is nothing to send.
 */
package com.netease.nimlib.avchat.request;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.util.log.NimLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建频道的请求
 */
public class CreateChannelRequest extends SessionIdStore {

    private String channelName;

    private String remark;

    private boolean recordEnabled;

    /**
     * May be null or empty; both encode as an empty string.
     */
    private List<AVChatLiveTaskConfig> liveTaskConfigs;

    public CreateChannelRequest(String channelName, boolean recordEnabled, String remark, List<AVChatLiveTaskConfig> liveTaskConfigs) {
        super();
        this.channelName = channelName;
        this.remark = remark;
        this.recordEnabled = recordEnabled;
        this.liveTaskConfigs = liveTaskConfigs;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 13;
    }

    @Override
    public PacketBuilder encode() {
        // The order of the add calls is the wire order, so reordering them changes the packet
        // layout.
        PacketBuilder builder = new PacketBuilder();
        builder.addString(channelName);
        builder.addString(remark);
        builder.addBoolean(recordEnabled);
        String taskConfigJson = serializeTaskConfigs(liveTaskConfigs);
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + taskConfigJson);
        builder.addString(taskConfigJson);
        return builder;
    }

    private static String serializeTaskConfigs(List<AVChatLiveTaskConfig> taskConfigs) {
        // A null or empty list is sent as an empty string, not as an empty JSON array.
        if (taskConfigs == null || taskConfigs.isEmpty()) {
            return "";
        }
        JSONArray tasksJson = new JSONArray();
        try {
            for (AVChatLiveTaskConfig taskConfig : taskConfigs) {
                JSONObject json = new JSONObject();
                // putOpt skips null values, so a task with a null id or push URL simply leaves
                // that key out.
                json.putOpt(StringDecoder.decode(""), taskConfig.getTaskId());
                json.putOpt(StringDecoder.decode(""), taskConfig.getPushUrl());
                // The layout mode int is concatenated onto a decoded prefix, so it travels as a
                // string.
                json.putOpt(StringDecoder.decode(""), StringDecoder.decode("") + taskConfig.getLayoutMode()); //此处传整型数据的字符串
                json.putOpt(StringDecoder.decode(""), taskConfig.isServerRecord());
                // Layout parameters and the main picture account are added only when non-empty.
                if (!TextUtils.isEmpty(taskConfig.getLayoutPara())) {
                    json.put(StringDecoder.decode(""), taskConfig.getLayoutPara());
                }
                if (!TextUtils.isEmpty(taskConfig.getMainPictureAccount())) {
                    json.put(StringDecoder.decode(""), taskConfig.getMainPictureAccount());
                }
                tasksJson.put(json);
            }
            if (tasksJson.length() > 0) {
                JSONObject value = new JSONObject();
                // The task array is wrapped in an object under a single decoded key before being
                // turned into text.
                value.put(StringDecoder.decode(""), tasksJson);
                return value.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the method falls through to an empty string, so the packet is
            // still sent without task data.
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return "";
    }
}
