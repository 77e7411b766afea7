// Stand-in for the EFS (UMeng APM) SDK self-statistics (SDK rest not served): counts events, sends them as stat records.
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.sender.LogSender;
import com.efs.sdk.base.core.sender.handler.LogChainHandler;
import com.efs.sdk.base.core.sender.handler.StatSendHandler;
import com.efs.sdk.base.protocol.ILogProtocol;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaStatReporter {
    public static final class Config {
        public String tag = "efs";
    }

    public static final class Counter {
        public final AtomicInteger uploadSuccessCount = new AtomicInteger();
        public final AtomicInteger expiredCount = new AtomicInteger();
        public final AtomicInteger discardedCount = new AtomicInteger();
        public final AtomicInteger openCacheFiles = new AtomicInteger();

        public void onCacheFileCreated() {
            openCacheFiles.incrementAndGet();
        }

        public void onCacheFileClosed() {
            openCacheFiles.decrementAndGet();
        }

        public void onFileExpired() {
            expiredCount.incrementAndGet();
        }

        public void onFileDiscarded() {
            discardedCount.incrementAndGet();
        }
    }

    public static final class NetStat {
        public final AtomicInteger requests = new AtomicInteger();
        public final AtomicInteger uploads = new AtomicInteger();

        public void countRequest() {
            requests.incrementAndGet();
        }

        public void countUpload() {
            uploads.incrementAndGet();
        }
    }

    public static final class StatSender {
        public void send(ILogProtocol log) {
            LogRecord record = LogRecord.fromProtocol(log);
            if (record != null) {
                SENDER.send(record);
            }
        }
    }

    private static final LogSender SENDER = new LogSender() {
        @Override
        public LogChainHandler createHandler() {
            return new StatSendHandler();
        }
    };

    public final Config config = new Config();
    public final Counter counter = new Counter();
    public final NetStat netStat = new NetStat();
    public StatSender sender = new StatSender();
    public StatSender statSender = sender;

    public AbsRecordLog buildEvent(String event, int level) {
        AbsRecordLog log = new StatRecordLog("wa", event, config.tag);
        log.put("level", level);
        return log;
    }

    public void recordRequestResult(String httpCode, String bizCode, String url) {
        AbsRecordLog log = new StatRecordLog("wa", "request", config.tag);
        log.put("code", httpCode);
        log.put("biz", bizCode);
        log.put("url", url);
        statSender.send(log);
    }

    public void recordExceed(Map<String, String> settings, String key) {
        AbsRecordLog log = new StatRecordLog("wa", "exceed", config.tag);
        log.put("key", key);
        statSender.send(log);
    }

    public void recordSpecialExceed(Map<String, String> settings) {
        statSender.send(new StatRecordLog("wa", "exceed_special", config.tag));
    }

    private static final WaStatReporter INSTANCE = new WaStatReporter();

    public static final class WaStatReporterHolder {
        public static WaStatReporter getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        public static WaStatReporter getInstance() {
            return INSTANCE;
        }
    }
}
