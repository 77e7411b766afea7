/*
 * Applies friend changes to the local store, then announces each one through
 * SyncStatusManager.notifyFriendChanged. Every handler writes through FriendDao before notifying,
 * so listeners that read the store see the new state. Additions and sync packets notify with the
 * saved entity and a null account. Deletions and relationship changes notify with a null entity
 * and only the account. Two JSON helpers convert between a JSON object string and a flat Map,
 * returning null on empty input or failure.
 */
package com.netease.nimlib.friend;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.util.JsonUtils;
import com.netease.nimlib.util.log.NimLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好友逻辑功能管理类
 */
public class FriendManager {

    /**
     * An existing row gets status and flags set to 1 and keeps its other fields; an unknown or
     * unmatched account gets a fresh entity from FriendEntity.create.
     */
    public static void onFriendAdded(String account) {
        FriendEntity friend = FriendDao.queryFriend(account);
        if (friend == null) {
            friend = FriendEntity.create(account);
        } else {
            friend.setStatus(Integer.valueOf(1));
            friend.setFlags(1);
        }

        FriendDao.saveFriend(friend);

        SyncStatusManager.notifyFriendChanged(new FriendChangedNotify(friend, null));
    }

    /**
     * The row is removed before the notify, which carries only the account because no entity
     * remains.
     */
    public static void onFriendDeleted(String account) {
        FriendDao.deleteFriend(account);
        SyncStatusManager.notifyFriendChanged(new FriendChangedNotify(null, account));
    }

    /**
     * 通知好友关系反转
     *
     * @param account 好友帐号
     */
    public static void onFriendRelationReset(String account) {
        // A reset is the same as a change to not-friend, so it delegates with false.
        onFriendRelationChanged(account, false);
    }

    /**
     * Only top-level keys are copied, and nested values stay as whatever JSONObject.get returns.
     * Empty input or any exception while parsing or reading returns null rather than a partial
     * map.
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Map<String, Object> mapStr;
        try {
            JSONObject object = JsonUtils.parseObject(json);
            Iterator<String> ite = object.keys();
            mapStr = new HashMap<>();
            while (ite.hasNext()) {
                String key = ite.next();
                Object value = object.get(key);
                mapStr.put(key, value);
            }
        } catch (Exception e) {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        }

        return mapStr;
    }

    /**
     * 通知好友关系变更
     *
     * @param account 好友帐号
     * @param isFriend 该联系人与本人的关系
     */
    public static void onFriendRelationChanged(String account, boolean isFriend) {
        // Only the flag is updated by account; no entity is loaded, so the notify names just the
        // account.
        FriendDao.setFriendFlag(account, isFriend);

        SyncStatusManager.notifyFriendChanged(new FriendChangedNotify(null, account));
    }

    /**
     * Merges a sync packet into the stored entity. The account under key 4 is looked up first, so
     * fields the packet omits keep their stored values. A new blank entity is used when no single
     * row matches.
     */
    public static void onFriendPacket(SyncCommand command) {
        if (command == null || command.size() == 0) {
            return;
        }

        FriendEntity friendEntity = FriendDao.queryFriend(command.getString(4));
        if (friendEntity == null) {
            friendEntity = new FriendEntity();
        }
        // Walks the packet's entries by index and dispatches on each entry's key. For example, key
        // 9 sets the create time from a long and key 7 narrows an int to a byte relation. Unknown
        // keys are ignored.
        for (int i = 0; i < command.size(); i++) {
            int k = command.getKey(i);
            switch (k) {
                case 9:
                    friendEntity.setCreateTime(command.getLong(k));
                    break;
                case 11:
                    friendEntity.setModifyTime(command.getLong(k));
                    break;
                case 8:
                    friendEntity.setNickname(command.getString(k));
                    break;
                case 10:
                    friendEntity.setComment(command.getString(k));
                    break;
                case 13:
                    friendEntity.setExtension(command.getString(k));
                    break;
                case 4:
                    friendEntity.setAccount(command.getString(k));
                    break;
                case 5:
                    friendEntity.setStatus(command.getInt(k));
                    break;
                case 7:
                    friendEntity.setRelation((byte) command.getInt(k));
                    break;
                case 6:
                    friendEntity.setFlags(command.getInt(k));
                    break;
                case 12:
                    friendEntity.setVersion(command.getLong(k));
                    break;
                default:
                    break;
            }
        }

        FriendDao.saveFriend(friendEntity);

        SyncStatusManager.notifyFriendChanged(new FriendChangedNotify(friendEntity, null));
    }

    /**
     * A null or empty map returns null rather than an empty JSON object; a failure while building
     * is logged and also returns null.
     */
    public static String mapToJson(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(map);

            return object.toString();
        } catch (Exception e) {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        return null;
    }
}
