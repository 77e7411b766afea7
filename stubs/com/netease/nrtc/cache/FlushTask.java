// Stand-in for the NetEase RTC engine (not served): the provider of settings made at run time (the report flush level), first in the engine's provider chain.
package com.netease.nrtc.cache;

import java.util.Collections;

public class FlushTask extends CacheBase {

    public FlushTask(CacheKey key) {
        super(key);
    }

    public void setLevel(int level) {
        addEntries(Collections.<String, Object>singletonMap("level", level), true);
        reload(true);
    }
}
