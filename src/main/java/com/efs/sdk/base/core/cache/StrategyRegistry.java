/*
 * Maps a record version byte to its RecordHandler and creates each handler lazily. 1 yields a
 * FileCacheWriter and 2 a DirectRecordHandler. Any other value logs a warning and returns null,
 * which the callers shown treat as a reason to delete the file.
 */
package com.efs.sdk.base.core.cache;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class StrategyRegistry {
    private ConcurrentHashMap<Byte, RecordHandler> strategies = new ConcurrentHashMap<>();

    public final RecordHandler getStrategy(byte b) {
        if (!this.strategies.containsKey(Byte.valueOf(b))) {
            if (b == 1) {
                this.strategies.putIfAbsent(Byte.valueOf(b), new FileCacheWriter());
            } else if (b != 2) {
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + ((int) b));
            } else {
                this.strategies.putIfAbsent(Byte.valueOf(b), new DirectRecordHandler());
            }
        }
        return this.strategies.get(Byte.valueOf(b));
    }
}
