// Stand-in for Tencent LiteAV SDK live player settings (not built from the served jar).
package com.tencent.rtmp;

import java.util.Map;

public class TXLivePlayConfig {
    public float mCacheTime = 5.0f;
    public boolean mAutoAdjustCacheTime = true;
    public float mMinAutoAdjustCacheTime = 1.0f;
    public float mMaxAutoAdjustCacheTime = 5.0f;
    public int mVideoBlockThreshold = 800;
    public int mConnectRetryCount = 3;
    public int mConnectRetryInterval = 3;
    public boolean mEnableNearestIP = true;
    public int mRtmpChannelType;
    public String mCacheFolderPath;
    public int mMaxCacheItems;
    public boolean mEnableMessage;
    public boolean mEnableMetaData;
    public Map<String, String> mHeaders;
}
