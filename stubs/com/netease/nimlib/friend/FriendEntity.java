// Stand-in for the NetEase IM SDK internals (not served): a friend as stored.
package com.netease.nimlib.friend;

import com.netease.nimlib.sdk.friend.constant.FriendRelationship;

public class FriendEntity {
    private String account;
    private String nickname;
    private String comment;
    private String alias;
    private String remark;
    private String extension;
    private String serverExtension;
    private long createTime;
    private long modifyTime;
    private long version;
    private int status;
    private int flags;
    private byte relation;

    /** A new friend of the current account. */
    static FriendEntity create(String account) {
        FriendEntity friend = new FriendEntity();
        friend.account = account;
        friend.status = 1;
        friend.flags = 1;
        friend.relation = (byte) FriendRelationship.FRIEND.getValue();
        friend.createTime = friend.modifyTime = System.currentTimeMillis();
        return friend;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAlias() {
        return alias;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerExtension() {
        return serverExtension;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRelation(byte relation) {
        this.relation = relation;
    }

    public FriendRelationship getRelationType() {
        return FriendRelationship.typeOfValue(relation);
    }

    public FriendRelationship getRelationship() {
        return getRelationType();
    }
}
