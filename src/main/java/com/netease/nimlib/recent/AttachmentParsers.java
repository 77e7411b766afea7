/*
 * Turns a message's attachment JSON string into a MsgAttachment, choosing the parser by the
 * message type code. The constructor fills a table from type code to parser: one type-switching
 * parser for each of the image, audio, video, location, file and robot types, and a separate
 * parser for notifications. registerParser can add entries or replace existing ones later.
 * parseAttachment looks up the parser for the type under the table's lock and runs it. If there is
 * no parser, or the parser yields null, it asks the plugin registry, and any exception ends as a
 * null result instead of propagating.
 */
package com.netease.nimlib.recent;

import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nimlib.plugin.Plugins;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.DismissAttachment;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.util.JsonUtils;
import com.netease.nimlib.util.log.NimLog;

import org.json.JSONObject;

/**
 * 消息附件解析器列表
 */
public class AttachmentParsers {

    /**
     * Keyed by the type code. Every read and write goes through a block synchronized on this
     * array, so lookups and registrations from different threads do not interleave.
     */
    private final SparseArray<MsgAttachmentParser> parsers = new SparseArray<>();

    public AttachmentParsers() {
        // builtin
        registerBuiltInParser(MsgTypeEnum.image.getValue());
        registerBuiltInParser(MsgTypeEnum.audio.getValue());
        registerBuiltInParser(MsgTypeEnum.video.getValue());
        registerBuiltInParser(MsgTypeEnum.location.getValue());
        registerBuiltInParser(MsgTypeEnum.file.getValue());
        registerBuiltInParser(MsgTypeEnum.robot.getValue());
        // Notifications cannot be mapped to a class from the type code alone, because the JSON
        // itself says which notification it is, so they get their own parser instead of a
        // TypedAttachmentParser.
        registerParser(MsgTypeEnum.notification.getValue(), new NotificationAttachmentParser());
    }

    /**
     * There is no static field here: the shared instance is the one held by the TransferManager
     * singleton, so every caller sees the same table.
     */
    public static AttachmentParsers getInstance() {
        return TransferManager.getInstance().getAttachmentParsers();
    }

    private static class NotificationAttachmentParser implements MsgAttachmentParser {

        /**
         * Reads a string from the JSON and maps it to a NotificationType. The regular team and
         * super team variants of the same event share one attachment class. Any type without a
         * case leaves the attachment null, and null is returned without the nested data being
         * read.
         */
        @Override
        public MsgAttachment parse(String json) {
            NotificationAttachment attachment = null;
            try {
                // Malformed or null input throws here; the exception is logged and null is
                // returned.
                JSONObject object = new JSONObject(json);
                String typeStr = JsonUtils.getString(object, StringDecoder.decode(""));
                NotificationType type = NotificationType.typeOfValue(typeStr);
                switch (type) {
                    // 群通知
                    case InviteMember:                          // 邀请他人入群                         (主群)
                    case PassTeamApply:                         // 申请入群被通过                       (主群)
                    case AcceptInvite:                          // 入群邀请被接受                       (主群)
                    case TransferOwner:                         // 移交群主                             (主群)
                    case AddTeamManager:                        // 添加管理员                           (主群)
                    case RemoveTeamManager:                     // 移除管理员                           (主群)
                    case KickMember:                            // 移除群成员                           (主群)
                        // 超级群通知
                    case SUPER_TEAM_CHANGE_OWNER:
                    case SUPER_TEAM_ADD_MANAGER:
                    case SUPER_TEAM_REMOVE_MANAGER:
                    case SUPER_TEAM_INVITE:
                    case SUPER_TEAM_KICK:
                    case SUPER_TEAM_APPLY_PASS:
                    case SUPER_TEAM_INVITE_ACCEPT:
                        attachment = new MemberChangeAttachment();
                        break;
                    // 禁言
                    case MuteTeamMember:                        // 成员被禁言             (主群)
                        // 超级群
                    case SUPER_TEAM_MUTE_TLIST:
                        attachment = new MuteMemberAttachment();
                        break;
                    // 解散群单独处理
                    case DismissTeam:                           // 群主解散群             (主群)
                        // 超级群
                    case SUPER_TEAM_DISMISS:
                        attachment = new DismissAttachment();
                        break;
                    // 离开群
                    case LeaveTeam:                             // 离开群                 （主群）
                        // 超级群
                    case SUPER_TEAM_LEAVE:
                        attachment = new LeaveTeamAttachment();
                        break;
                    //群信息
                    case UpdateTeam:                            // 更新群资料             （主群）
                        // 超级群
                    case SUPER_TEAM_UPDATE_T_INFO:
                        attachment = new UpdateTeamAttachment();
                        break;
                    default:
                        break;
                }
                // The nested object is fetched with getJSONObject, which throws when the key is
                // absent. In that case the catch logs it and the attachment already created, with
                // its type set, is still returned.
                if (attachment != null) {
                    attachment.setType(type);
                    JSONObject data = object.getJSONObject(StringDecoder.decode(""));
                    attachment.parse(data);
                }
            } catch (Exception e) {
                NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + e);
            }
            return attachment;
        }
    }

    /**
     * Holds the one type code it was registered with. The class is chosen from that code alone,
     * and the whole JSON string goes to the chosen attachment's constructor.
     */
    private static class TypedAttachmentParser implements MsgAttachmentParser {
        private int type;

        TypedAttachmentParser(int type) {
            this.type = type;
        }

        @Override
        public MsgAttachment parse(String json) {
            // A code with no case returns null, which makes parseAttachment fall back to the
            // plugins.
            switch (type) {
                case 1:
                    return new ImageAttachment(json);
                case 2:
                    return new AudioAttachment(json);
                case 6:
                    return new FileAttachment(json);
                case 3:
                    return new VideoAttachment(json);
                case 4:
                    return new LocationAttachment(json);
                case 11:
                    return new RobotAttachment(json);
                default:
                    break;
            }
            return null;
        }

    }

    private MsgAttachmentParser getParser(int type) {
        synchronized (parsers) {
            return parsers.get(type);
        }
    }

    /**
     * A later registration for the same type replaces the earlier parser, including a built-in
     * one.
     */
    public void registerParser(int type, MsgAttachmentParser parser) {
        synchronized (parsers) {
            parsers.put(type, parser);
        }
    }

    /**
     * The plugin fallback runs both when no parser is registered and when the registered one
     * returns null. Exceptions from either step are printed and the method returns null or
     * whatever the parser produced.
     */
    public MsgAttachment parseAttachment(final int type, final String attachStr) {
        MsgAttachment attachment = null;
        try {
            MsgAttachmentParser parser = getParser(type);
            if (parser != null) {
                attachment = parser.parse(attachStr);
            }
            if (attachment == null) {
                attachment = Plugins.getInstance().parseAttachment(type, attachStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Each built-in type gets its own TypedAttachmentParser instance that carries that type's
     * code.
     */
    private void registerBuiltInParser(final int type) {
        registerParser(type, new TypedAttachmentParser(type));
    }
}
