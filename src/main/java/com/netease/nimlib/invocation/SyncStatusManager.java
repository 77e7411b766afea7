/*
 * Turns SDK state changes into keyed events. Each notifier builds a key from an observer class's
 * simple name, or from a caller-supplied team id for super teams, plus a decoded suffix. It then
 * passes one argument to EventPoster.post, which queues observer delivery on the main handler, so
 * any notifier that posts throws IllegalStateException until EventPoster.init has run. Team and
 * super team notifiers drop null or empty input, while most others post whatever they receive,
 * null included. Single-item variants wrap their argument in a one-element list, mostly by reusing
 * the list notifiers.
 */
package com.netease.nimlib.invocation;

import com.dralefen.StringDecoder;
import com.netease.nimlib.login.LoginStatusInfo;
import com.netease.nimlib.q.TeamInfo;
import com.netease.nimlib.q.TeamMemberRecord;
import com.netease.nimlib.q.TeamTable;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.recent.MessageRecord;
import com.netease.nimlib.recent.MsgKeyRecord;
import com.netease.nimlib.recent.RecentSessionUtils;
import com.netease.nimlib.recent.SessionRecord;
import com.netease.nimlib.cache2.UserInfo2;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.nos.NosServiceObserve;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve;
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.netease.nimlib.sdk.robot.RobotServiceObserve;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;
import com.netease.nimlib.sdk.settings.SettingsServiceObserver;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.superteam.SuperTeamHelper;
import com.netease.nimlib.superteam.SuperTeamInfo;
import com.netease.nimlib.superteam.SuperTeamMember;

import java.util.ArrayList;
import java.util.List;

public class SyncStatusManager {

    /**
     * Prefix shared by the ordinary team keys; super team keys start with a team id instead.
     */
    public static final String teamObserverName = TeamServiceObserver.class.getSimpleName();

    /**
     * Volatile, so a read on another thread sees the latest write from the setter without locking.
     */
    private static volatile boolean teamSynced;
    /**
     * Same visibility rule as teamSynced, kept separately for super teams.
     */
    private static volatile boolean superTeamSynced;

    /** Whether the login's sync of team members has nothing left to fetch. */
    public static void setTeamSynced(boolean synced) {
        teamSynced = synced;
    }

    /** Whether the login's sync of super teams has nothing left to fetch. */
    public static void setSuperTeamSynced(boolean synced) {
        superTeamSynced = synced;
    }

    public static void notifyLoginStatusCode(StatusCode code) {
        // The status code becomes the single element of the posted request's argument array.
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""), code);
    }

    public static void notifyAuthFlag(boolean flag) {
        // The primitive boolean is boxed to Boolean here, because post accepts only an Object
        // argument.
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""), flag);
    }

    public static void notifyMessageReceipts(List<MessageReceipt> receipts) {
        // There is no null or empty check: an empty receipt list is still posted and observers
        // must handle it.
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), receipts);
    }

    public static void notifyTeamMessageReceipts(List<TeamMessageReceipt> teamMessageReceipts) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), teamMessageReceipts);
    }

    public static void notifyMessageRecords(List<MessageRecord> records) {
        // Message records are posted as one list, and notifyMessageRecord wraps a single record to
        // match this shape.
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), records);
    }

    public static void notifyRoamMoreOptions(List<RoamMsgHasMoreOption> contacts) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), contacts);
    }

    public static void notifyStickTopSessions(List<StickTopSessionInfo> markSessions) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), markSessions);
    }

    /********************************* team *******************************/
    public static void notifyTeamInfos(List<TeamInfo> teams) {
        // A null or empty team list posts nothing, so observers never receive an empty list from
        // this method.
        if (teams != null && !teams.isEmpty()) {
            EventPoster.post(teamObserverName + StringDecoder.decode(""), teams);
        }
    }

    /**
     * notifyTeamMemberSingle reaches observers through this method, so its one record also passes
     * this filter.
     */
    public static void notifyTeamMembers(List<TeamMemberRecord> members) {
        if (members != null && !members.isEmpty()) {
            EventPoster.post(teamObserverName + StringDecoder.decode(""), members);
        }
    }

    /**
     * This is the target of notifyTeamMemberQuery and, like notifyTeamMembers, it skips null or
     * empty lists.
     */
    public static void notifyTeamMemberRecords(List<TeamMemberRecord> records) {
        if (records != null && !records.isEmpty()) {
            EventPoster.post(teamObserverName + StringDecoder.decode(""), records);
        }
    }

    public static void notifyUserInfos(List<UserInfo2> userInfo2List) {
        // The list is posted as given, null included.
        EventPoster.post(UserServiceObserve.class.getSimpleName() + StringDecoder.decode(""), userInfo2List);
    }

    public static void notifyLoginStatusInfos(List<LoginStatusInfo> info) {
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""), info);
    }

    public static void notifyMsgKeyRecord(MsgKeyRecord record) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), record);
    }

    public static void notifyLoginSyncStatus(LoginSyncStatus status) {
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""), status);
    }

    public static void notifySessionRecord(SessionRecord record) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), record);
    }

    public static void notifyAuthResult(boolean authResult) {
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""), authResult);
    }

    public static void notifyMessageInfos(List<MessageInfo> infos) {
        // The messages are logged before posting, so the log entry precedes any observer callback,
        // which runs later on the main handler.
        RecentSessionUtils.logRecentMessages(infos);
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), infos);
    }

    /*********************** super team ****************************/
    public static void notifySuperTeamMembers(List<SuperTeamMember> members, String teamId) {
        // This guard gives the same outcome as the team filters: nothing is posted for null or
        // empty members.
        if (members == null || members.isEmpty()) {
            return;
        }
        // The key starts with the team id rather than an observer name, so each super team gets
        // its own key; for example, id t1 yields t1 followed by the suffix.
        EventPoster.post(teamId + StringDecoder.decode(""), members);
    }


    public static void notifyMessageInfo(MessageInfo msg) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), msg);
    }

    public static void notifySettingsFlag(boolean flag) {
        // Boxed to Boolean; true and false go out under the same key, so the value itself carries
        // the meaning.
        EventPoster.post(SettingsServiceObserver.class.getSimpleName() + StringDecoder.decode(""), flag);
    }

    public static void notifySystemMessage(SystemMessage sysmsg) {
        EventPoster.post(SystemMessageObserver.class.getSimpleName() + StringDecoder.decode(""), sysmsg);
    }

    public static void notifyQuickCommentOption(HandleQuickCommentOption option) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), option);
    }

    public static void notifyCustomNotification(CustomNotification notification) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), notification);
    }

    public static void notifyMsgKey(MsgKeyRecord key) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), key);
    }

    public static void notifyBroadcastMessage(BroadcastMessage broadcastMessage) {
        // Broadcast messages go out unfiltered, like the other message-observer notifiers.
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), broadcastMessage);
    }

    public static void notifyRecentSessionRecord(SessionRecord record) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), record);
    }

    public static void notifyMessageInfoAsObject(MessageInfo msg) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), msg);
    }

    public static void notifyTeamInfo(TeamInfo team) {
        // A null team is dropped, and unlike notifyTeamInfoSingle a non-null team is posted bare,
        // not in a list.
        if (team == null) {
            return;
        }
        EventPoster.post(teamObserverName + StringDecoder.decode(""), team);
    }

    public static void notifyAttachmentProgress(String msgId, long transferred, long total) {
        // This only packs the three values: msgId m1 with 512 of 1024 posts one AttachmentProgress
        // holding m1, 512 and 1024, and no ratio is computed here.
        AttachmentProgress progress = new AttachmentProgress(msgId, transferred, total);
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), progress);
    }

    public static void notifySuperTeamInfo(SuperTeamInfo speInfo, String teamId) {
        if (speInfo == null) {
            return;
        }
        // Posted as a bare SuperTeamInfo, whereas notifySuperTeamInfoSingle wraps it in a list.
        EventPoster.post(teamId + StringDecoder.decode(""), speInfo);
    }

    public static void notifySuperTeamMemberBatch(List<SuperTeamMember> members, String teamId) {
        // This is also the target of notifySuperTeamMemberSingle, so a lone member reaches
        // observers as a one-element list.
        if (members == null || members.isEmpty()) {
            return;
        }
        EventPoster.post(teamId + StringDecoder.decode(""), members);
    }

    public static void notifyMessageRecord(MessageRecord record) {
        if (record == null) {
            return;
        }
        // The single record is wrapped so observers receive a List, the same shape
        // notifyMessageRecords posts.
        List<MessageRecord> recordList = new ArrayList<MessageRecord>();
        recordList.add(record);
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), recordList);
    }

    public static void notifyNosTransferProgress(String nosKey, long completed, long total) {
        // As with attachment progress, the counts pass through unchanged: completed 3 of total 10
        // arrives as 3 and 10.
        NosTransferProgress progress = new NosTransferProgress(nosKey, completed, total);
        EventPoster.post(NosServiceObserve.class.getSimpleName() + StringDecoder.decode(""), progress);
    }

    public static void notifyRecentContact(RecentContact recentContact) {
        // The recent contact is posted as is, and null is not filtered.
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), recentContact);
    }

    public static void notifySystemMessageCount(int count) {
        // The int count is boxed to Integer, and zero is posted too rather than filtered.
        EventPoster.post(SystemMessageObserver.class.getSimpleName() + StringDecoder.decode(""), count);
    }

    public static void notifyRevokeMsg(RevokeMsgNotification notification) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), notification);
    }

    public static void notifyRecentSession(RecentSession session) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), session);
    }

    public static void notifyQuickComment(HandleQuickCommentOption option) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), option);
    }

    public static void notifyMsgKeyRecords(MsgKeyRecord record) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), record);
    }

    public static void notifySessionRecords(SessionRecord record) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode(""), record);
    }

    public static void notifyTeamInfoSingle(TeamInfo team) {
        if (team == null) {
            return;
        }
        // Capacity 1 matches the single element; the list is posted directly rather than through
        // notifyTeamInfos, so no emptiness check runs.
        List<TeamInfo> list = new ArrayList<TeamInfo>(1);
        list.add(team);
        EventPoster.post(teamObserverName + StringDecoder.decode(""), list);
    }

    public static void notifySuperTeamInfoSingle(SuperTeamInfo speInfo, String teamId) {
        if (speInfo == null) {
            return;
        }
        List<SuperTeamInfo> list = new ArrayList<SuperTeamInfo>(1);
        list.add(speInfo);
        // Delegating means the emptiness guard in notifySuperTeamInfoList also covers this path,
        // though the list here always has one element.
        notifySuperTeamInfoList(list, teamId);
    }

    public static void notifySuperTeamInfoList(List<SuperTeamInfo> list, String teamId) {
        // A null or empty list means no event for that team id.
        if (list == null || list.isEmpty()) {
            return;
        }
        EventPoster.post(teamId + StringDecoder.decode(""), list);
    }

    public static void notifyTeamMemberSingle(TeamMemberRecord record) {
        if (record == null) {
            return;
        }
        List<TeamMemberRecord> list = new ArrayList<TeamMemberRecord>(1);
        list.add(record);
        // Routed through notifyTeamMembers, whose non-empty check always passes for this
        // one-element list.
        notifyTeamMembers(list);
    }

    public static void notifySuperTeamMemberSingle(SuperTeamMember member, String teamId) {
        if (member == null) {
            return;
        }
        List<SuperTeamMember> list = new ArrayList<SuperTeamMember>(1);
        list.add(member);
        notifySuperTeamMemberBatch(list, teamId);
    }

    public static void notifyTeamMemberQuery(String teamId, String account) {
        // The member is looked up in TeamTable first, and when the query returns null no event is
        // posted at all.
        TeamMemberRecord member = TeamTable.queryMember(teamId, account);
        if (member == null) {
            return;
        }
        List<TeamMemberRecord> list = new ArrayList<TeamMemberRecord>(1);
        list.add(member);
        notifyTeamMemberRecords(list);
    }

    public static void notifySuperTeamMemberQuery(String teamId, String account, String resultTeamId) {
        // teamId selects the member to look up, while resultTeamId alone builds the event key, so
        // the two may differ.
        SuperTeamMember member = SuperTeamHelper.queryMember(teamId, account);
        if (member == null) {
            return;
        }
        List<SuperTeamMember> list = new ArrayList<SuperTeamMember>(1);
        list.add(member);
        // Sent through notifySuperTeamMembers and keyed by resultTeamId.
        notifySuperTeamMembers(list, resultTeamId);
    }

    public static void notifyFriendChanged(FriendChangedNotify notify) {
        // Friend, blacklist and mute changes each post their notify object under a
        // FriendServiceObserve-prefixed key, with no null check.
        EventPoster.post(FriendServiceObserve.class.getSimpleName() + StringDecoder.decode(""), notify);
    }

    public static void notifyBlackListChanged(BlackListChangedNotify notify) {
        EventPoster.post(FriendServiceObserve.class.getSimpleName() + StringDecoder.decode(""), notify);
    }

    public static void notifyMuteListChanged(MuteListChangedNotify notify) {
        EventPoster.post(FriendServiceObserve.class.getSimpleName() + StringDecoder.decode(""), notify);
    }

    public static void notifyNosTransferInfo(NosTransferInfo nosTransferInfo) {
        // Posted unchanged, with no null check.
        EventPoster.post(NosServiceObserve.class.getSimpleName() + StringDecoder.decode(""), nosTransferInfo);
    }

    public static void notifyEvents(ArrayList<Event> events) {
        // The whole ArrayList is posted as one argument, not as one event per element.
        EventPoster.post(EventSubscribeServiceObserver.class.getSimpleName() + StringDecoder.decode(""), events);
    }

    public static void notifyRobotChanged(RobotChangedNotify notify) {
        // One RobotChangedNotify is posted per call, and null is posted too.
        EventPoster.post(RobotServiceObserve.class.getSimpleName() + StringDecoder.decode(""), notify);
    }

    public static void notifyPassthroughData(PassthroughNotifyData data) {
        // Passthrough data is forwarded as the sole argument under a
        // PassthroughServiceObserve-prefixed key.
        EventPoster.post(PassthroughServiceObserve.class.getSimpleName() + StringDecoder.decode(""), data);
    }
}
