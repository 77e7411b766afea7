/*
 * The chain step for records not marked as sent. It writes them to the local cache through a
 * version-specific RecordHandler, or reports once that caching cannot proceed. Sent records go
 * straight to the next handler, but no path for unsent records calls passToNext, so the chain ends
 * here for them.
 */
package com.efs.sdk.base.core.sender.handler;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.cache.CacheCleaner;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.RecordHandler;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.model.LogRecord;

public final class StatSendHandler extends LogChainHandler {

    @Override
    public final void handle(LogRecord logRecord) {

        if (logRecord.status.sent) {
            passToNext(logRecord);
            return;
        }


        CacheManager cacheManager = ((CacheManager.InstanceHolder)null).getInstance();
        // Records of one decoded type are cached even when the cleaner reports no free space.
        if (StringDecoder.decode("")
                .equals(logRecord.meta.logType) || CacheCleaner.getInstance().spaceAvailable) {

            // An empty in-memory body is dropped without being written.
            if (logRecord.meta.compressType == 0 && (logRecord.body == null || logRecord.body.length == 0)) {
                return;
            }


            // No strategy for the version means the record is silently dropped.
            RecordHandler recordHandler = cacheManager.registry.getStrategy(logRecord.meta.version);
            if (recordHandler != null) {
                recordHandler.write(logRecord);
            }
            return;
        }

        // With no free space, the stat event goes out only while enabled is false; this method
        // sets it to true right after, so later records reaching here send nothing from this path.
        if (!cacheManager.enabled) {

            WaStatReporter statReporter = ((WaStatReporter.WaStatReporterHolder)null).getInstance();
            int level = ConfigManager.getInstance().config.level;

            // The event also needs a configured stat sender and WaStat enabled in the environment.
            if (statReporter.sender != null && ControllerCenter.getGlobalEnvStruct()
                    .isEnableWaStat()) {
                statReporter.sender.send(statReporter.buildEvent(StringDecoder.decode(""), level));
            }

        }
        cacheManager.enabled = true;
    }
}
