// Stand-in for the NetEase IM SDK internals (not served): a stored collected item.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.model.CollectInfo;

public class CollectRecord implements CollectInfo {
    private final long id;
    private final int type;
    private final String data;
    private final String ext;
    private final String uniqueId;
    private final long createTime;
    private final long updateTime;

    public CollectRecord(long id, int type, String data, String ext, String uniqueId, long createTime, long updateTime) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.ext = ext;
        this.uniqueId = uniqueId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getExt() {
        return ext;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }
}
