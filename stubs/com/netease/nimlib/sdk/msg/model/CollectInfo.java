// Stand-in for the NetEase IM SDK public API (not served in a usable version): a saved (collected) item.
package com.netease.nimlib.sdk.msg.model;

public interface CollectInfo {
    long getId();

    int getType();

    String getData();

    String getExt();

    String getUniqueId();

    long getCreateTime();

    long getUpdateTime();
}
