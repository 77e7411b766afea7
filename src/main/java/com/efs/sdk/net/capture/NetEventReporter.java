/*
 * Turns network capture callbacks into per-trace NetTraceInfo records held by NetRecordManager.
 * nextId hands out trace ids from a process-wide counter. onRequest stores the send time in
 * StreamTracker's map and fills method, content type and body size. onResponse stores the status
 * code, and interceptStream passes response bodies to StreamTracker to be measured. The callbacks
 * for one exchange are joined only through the trace id they carry.
 */
package com.efs.sdk.net.capture;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.stats.NetRecordManager;
import com.efs.sdk.net.stats.NetTraceInfo;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

/**
 * 流量事件记录模块，对请求与响应信息进行记录
 */
public final class NetEventReporter implements NetListener {

  private static NetEventReporter instance;

  /**
   * Static and atomic, so ids are unique across threads and instances: 0, 1, 2 and so on, wrapping
   * to negative after Integer.MAX_VALUE.
   */
  private static AtomicInteger ID = new AtomicInteger(0);
  private StreamTracker streamTracker;

  private NetEventReporter() {
    streamTracker = new StreamTracker();
  }

  public static NetEventReporter getInstance() {
    if (instance == null) {
      instance = new NetEventReporter();
    }
    return instance;
  }

  @Override
  public final void onRequest(RequestInfo requestInfo) {
    Log.d(StringDecoder.decode(""),
        StringDecoder.decode(""));
    StreamTracker tracker = streamTracker;
    try {
      String traceId = requestInfo.id();
      // Keyed by trace id; a repeated id overwrites the earlier time.
      tracker.requestTimes.put(requestInfo.id(), System.currentTimeMillis());
      Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
      NetTraceInfo netTraceInfo = NetRecordManager.getInstance().getTraceInfo(traceId);
      String method = requestInfo.method();
      // A null or empty method leaves the value already in the record.
      if (!TextUtils.isEmpty(method)) {
        netTraceInfo.method = method;
      }
      netTraceInfo.contentType = requestInfo.contentType();
      // A body that cannot be read is counted as 0 bytes.
      netTraceInfo.bodySize = StreamTracker.measureBodyLength(requestInfo);
    } catch (Throwable e) {
      // Any failure is printed and swallowed, so a reporting error never reaches the code making
      // the request.
      e.printStackTrace();
    }
  }

  @Override
  public final String nextId() {
    Log.d(StringDecoder.decode(""),
        StringDecoder.decode(""));
    return String.valueOf(ID.getAndIncrement());
  }

  @Override
  public final void onResponse(ResponseInfo responseInfo) {
    Log.d(StringDecoder.decode(""),
        StringDecoder.decode(""));
    StreamTracker tracker = streamTracker;
    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
    String traceId = responseInfo.id();
    if (tracker.requestTimes != null) {
      // Only the status code comes from the response; sizes are filled by interceptStream, and
      // this method has no try, so a lookup exception reaches the caller.
      NetRecordManager.getInstance().getTraceInfo(traceId).statusCode = responseInfo.statusCode();
    }
  }

  @Override
  @Nullable
  public final InputStream interceptStream(String traceId, @Nullable String contentType, @Nullable String contentEncoding, @Nullable InputStream in) {
    Log.d(StringDecoder.decode(""),
        StringDecoder.decode(""));
    return StreamTracker.interceptStream(traceId, contentType, contentEncoding, in);
  }

  @Override
  public final void onReset() {
    Log.d(StringDecoder.decode(""),
        StringDecoder.decode(""));
  }
}
