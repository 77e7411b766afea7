/*
 * Collects report entries in two in-memory queues and uploads them in the background, using
 * sampling, size limits and delayed flushes. queueReport merges device and app fields with the
 * caller's bundle and appends the result to reportQueue; queueAction builds timing and result
 * entries for batchQueue. Each either posts a delayed message (1001 or 1000) to the handler
 * thread, or sends at once when the queue reaches its limit or the entry is high priority.
 * sendQueue and sendBatch run on serial executors. They merge entries that ReportStorage kept from
 * failed sends, post everything with retries, then either drop the stored copy or save the queue,
 * and always clear it. sendQueue reports its own outcome through queueAction, and sendRequest is a
 * separate one-off GET or POST.
 */
package com.tencent.open.device;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.Global;
import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.OpenConfig;
import com.tencent.open.utils.ThreadManager;
import com.tencent.open.utils.Util;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报管理器
 */
public class ReportManager {

  /**
   * Lazily created singleton; getInstance is synchronized on the class, so concurrent first calls
   * still yield one instance.
   */
  protected static ReportManager instance;

  /**
   * Assigned only when the handler thread is alive and has a looper; it receives the delayed flush
   * messages 1000 and 1001.
   */
  protected Handler handler;

  protected HandlerThread handlerThread = null;

  protected Random random = new Random();

  /**
   * Holds entries added by queueReport until sendQueue uploads them. The synchronized wrapper
   * guards single calls, and the list is cleared after every completed send attempt.
   */
  protected List<Serializable> reportQueue = Collections.synchronizedList(new ArrayList<Serializable>());

  /**
   * Holds entries added by queueAction until sendBatch uploads them; cleared after each send that
   * got as far as building a request.
   */
  protected List<Serializable> batchQueue = Collections.synchronizedList(new ArrayList<Serializable>());

  /**
   * Serial executor shared by queueReport tasks and sendQueue uploads, so an upload runs only
   * after earlier enqueue tasks have added their entries.
   */
  protected Executor reportExecutor = ThreadManager.newSerialExecutor();

  /**
   * Serial executor shared by queueAction tasks and sendBatch uploads, giving the same ordering
   * for batchQueue.
   */
  protected Executor sendExecutor = ThreadManager.newSerialExecutor();

  public static synchronized ReportManager getInstance() {
    if (instance == null) {
      instance = new ReportManager();
    }
    return instance;
  }

  private ReportManager() {

    // The field initializer leaves this null, so the thread is always created here; priority 10 is
    // Android's background thread priority value.
    if (handlerThread == null) {
      handlerThread = new HandlerThread(StringDecoder.decode(""), 10);
      handlerThread.start();
    }

    // getLooper blocks until the started thread has prepared its looper, so the handler is bound
    // to that thread.
    if (handlerThread.isAlive() && handlerThread.getLooper() != null) {
      handler = new Handler(handlerThread.getLooper()) {
        public void handleMessage(Message msg) {
          // 1000 is posted by queueAction for batchQueue and 1001 by queueReport for reportQueue;
          // each is a delayed flush.
          switch (msg.what) {
            case 1000:
              sendBatch();
              break;
            case 1001:
              sendQueue();
              break;
          }
          super.handleMessage(msg);
        }

      };
    }

  }

  /**
   * 实际执行发送打点批量数据的方法
   */
  protected void sendBatch() {
    sendExecutor.execute(new Runnable() {
      public void run() {
        try {

          // Null means there is nothing to send or building failed; batchQueue is then left as it
          // is.
          Bundle batchbundle = buildBatchBundle();
          if (batchbundle == null) {
            return;
          } else {
            boolean reportSuccess = false;
            int retry = 0;

            // An unset value reads as 0 and falls back to 3 attempts.
            int maxRetry = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));

            if (maxRetry == 0) {
              maxRetry = 3;
            }
            SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + maxRetry);

            // Only connect and socket timeouts lead to another attempt. Any HTTP response or other
            // exception ends the loop, so maxRetry 3 with two timeouts and then a 500 gives three
            // attempts and no success.
            do {
              retry++;
              try {

                HttpClient httpClient = HttpUtils.getHttpClient(Global.getContext(), null, StringDecoder.decode(""));

                HttpPost reqPost = new HttpPost(StringDecoder.decode(""));
                reqPost.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));

                reqPost.setHeader(StringDecoder.decode(""), StringDecoder.decode(""));

                byte[] b = Util.getBytesUTF8(HttpUtils.encodeUrl(batchbundle));
                reqPost.setEntity(new ByteArrayEntity(b));
                HttpResponse response = httpClient.execute(reqPost);

                int code = response.getStatusLine().getStatusCode();
                SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + code);

                // A 200 removes the stored backlog, because buildBatchBundle merged it into this
                // request.
                if (code == 200) {
                  ReportStorage.getInstance().remove(StringDecoder.decode(""));
                  reportSuccess = true;
                  break;
                } else {
                  break;
                }

              } catch (ConnectTimeoutException e) {
                SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
              } catch (SocketTimeoutException e) {
                SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
              } catch (Exception e) {
                SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                break;
              }
            } while (retry < maxRetry);
            // On failure the whole batchQueue, including the merged stored entries, is saved for
            // the next batch.
            if (!reportSuccess) {
              ReportStorage.getInstance().save(StringDecoder.decode(""), batchQueue);
            }

            // Cleared in both cases; entries survive a failed send only through storage.
            batchQueue.clear();
          }

        } catch (Exception e) {
          SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });

  }

  /**
   * 用打点队列及本地缓存的数据构建批量上报请求包
   */
  protected Bundle buildBatchBundle() {

    // An empty queue returns before storage is read, so stored entries go out only when a new
    // entry triggers a send.
    if (batchQueue.size() == 0)
      return null;

    // The first entry's action name is used for the whole request. Stored entries are appended
    // after it, so this is always an in-memory entry; the cast assumes every element is a
    // ReportItem.
    ReportItem item = (ReportItem) batchQueue.get(0);
    if (item == null) {
      SLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
      return null;
    }
    String actionName = item.params.get(StringDecoder.decode(""));

    // Stored entries are added to batchQueue itself, so a failed send saves them again together
    // with the new ones.
    List<Serializable> retry = ReportStorage.getInstance().load(StringDecoder.decode(""));
    if (retry != null)
      batchQueue.addAll(retry);
    SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + batchQueue.size());

    if (batchQueue.size() == 0) {
      return null;
    }

    Bundle data = new Bundle();
    try {
      data.putString(StringDecoder.decode(""), actionName);
      data.putString(StringDecoder.decode(""), StringDecoder.decode(""));
      data.putString(StringDecoder.decode(""), Build.DEVICE);
      data.putString(StringDecoder.decode(""), StringDecoder.decode(""));
      data.putString(StringDecoder.decode(""), StringDecoder.decode(""));

      // Every key is prefixed with the entry index so the fields of each entry stay distinct in
      // one flat bundle; entry 1 writes "1" plus each suffix.
      for (int i = 0; i < batchQueue.size(); i++) {
        item = (ReportItem) batchQueue.get(i);
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        data.putString(i + StringDecoder.decode(""), item.params.get(StringDecoder.decode("")));
        // Joins a value from com.tencent.open.a.c.e with one of the entry's fields under a single
        // key.
        String carrierlog = com.tencent.open.a.c.e(Global.getContext()) + StringDecoder.decode("") + (String) item.params.get(StringDecoder.decode(""));
        data.putString(i + StringDecoder.decode(""), carrierlog);

      }

    } catch (Exception e) {
      // Any failure returns null, so sendBatch sends nothing and clears nothing.
      SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);

      return null;

    }

    SLog.v(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());

    return data;
  }

  /**
   * 从通用请求队列中取出打点数据并构建请求包
   */
  protected Bundle buildQueueBundle() {
    // Unlike the batch path, storage is merged before the emptiness check, so a flush with an
    // empty in-memory queue can still send stored entries.
    List<Serializable> retry = ReportStorage.getInstance().load(StringDecoder.decode(""));
    if (retry != null)
      reportQueue.addAll(retry);
    SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + reportQueue.size());
    if (reportQueue.size() == 0)
      return null;

    JSONArray jsonArray = new JSONArray();

    // Each entry becomes one JSON object of its params. Null values become empty strings, and a
    // key that cannot be put is logged and skipped.
    for (Serializable s : reportQueue) {

      JSONObject jsonObject = new JSONObject();
      ReportItem item = (ReportItem) s;
      for (String key : item.params.keySet()) {
        try {

          String val = item.params.get(key);
          if (val == null) {
            val = "";
          }
          jsonObject.put(key, val);

        } catch (JSONException e) {
          SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }

      jsonArray.put(jsonObject);
    }

    SLog.v(StringDecoder.decode(""), StringDecoder.decode("") + jsonArray.toString());

    Bundle data = new Bundle();
    JSONObject requestObject = new JSONObject();

    try {
      // The array is wrapped under a single key, and that object's text is the only value in the
      // bundle.
      requestObject.put(StringDecoder.decode(""), jsonArray);
    } catch (JSONException e) {
      SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
      return null;
    }

    data.putString(StringDecoder.decode(""), requestObject.toString());
    return data;
  }

  /**
   * 实际执行发送打点队列数据的方法
   */
  protected void sendQueue() {

    reportExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {

          Bundle data = buildQueueBundle();
          if (data == null) {
            return;
          }

          SLog.v(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());

          // The do-while makes at least one attempt whatever this returns.
          int maxTries = com.tencent.open.a.e.a();
          // Reset on timeouts, so the cost later computed by queueAction runs from the last
          // timeout, not from the first attempt.
          long start = SystemClock.elapsedRealtime();
          int retry = 0;
          boolean reportFlag = false;
          int ret = 0;
          long send = 0;
          long receive = 0;

          do {
            retry++;
            try {
              Util.Statistic response = HttpUtils.openUrl2(Global.getContext(), StringDecoder.decode(""), StringDecoder.decode(""), data);
              JSONObject responseData = Util.parseJson(response.response);
              int ret_code = -4;
              try {
                ret_code = responseData.getInt(StringDecoder.decode(""));

              } catch (JSONException e) {
              }

              // Success is a ret code of 0 or any non-empty body. Setting retry to maxTries ends
              // the loop at the condition check.
              if (ret_code == 0 || !TextUtils.isEmpty(response.response)) {
                retry = maxTries;
                reportFlag = true;
              }
              send = response.reqSize;
              receive = response.rspSize;
              // continue jumps to the loop condition and skips the reset below, so send and
              // receive keep the sizes from the last answered attempt. An empty body without code
              // 0 retries with ret still 0.
              continue;

            } catch (ConnectTimeoutException e) {
              // Timeouts record a code and retry.
              start = SystemClock.elapsedRealtime();
              ret = -7;
            } catch (SocketTimeoutException e) {
              start = SystemClock.elapsedRealtime();
              ret = -8;
            } catch (JSONException e) {
              // A parse failure of the response retries with -4.
              ret = -4;
            } catch (HttpUtils.NetworkUnavailableException e) {
              // Without a network the in-memory queue is dropped and no outcome is reported; the
              // stored backlog is untouched.
              reportQueue.clear();
              SLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
              return;
            } catch (HttpUtils.HttpStatusException e) {
              try {
                // The status code is parsed from the exception message after removing a prefix; on
                // failure ret keeps its earlier value. The break ends retries for any HTTP error
                // status.
                ret = Integer.parseInt(e.getMessage().replace(StringDecoder.decode(""), ""));
              } catch (Exception e2) {
              }

              break;
            } catch (IOException e) {
              // Other I/O errors retry with a code derived by HttpUtils.
              ret = HttpUtils.getErrorCodeFromException(e);
            } catch (Exception e) {
              // Any other exception stops the loop with -6.
              retry = maxTries;
              ret = -6;
            }

            // A failed attempt reports zero bytes sent and received.
            send = 0;
            receive = 0;

          } while (retry < maxTries);

          // Reports this upload's outcome as a batch entry; it is not high priority, so it is
          // sampled by ret.
          queueAction(StringDecoder.decode(""), start, send, receive, ret, null, false);

          // Success removes the stored backlog that buildQueueBundle merged; failure saves the
          // whole queue, backlog included.
          if (reportFlag) {
            ReportStorage.getInstance().remove(StringDecoder.decode(""));
          } else {
            ReportStorage.getInstance().save(StringDecoder.decode(""), reportQueue);
          }
          reportQueue.clear();
          SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + reportFlag);

        } catch (Exception e) {
          SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });

  }

  /**
   * @param data 打点数据项
   * @param tag  采样判断所用的标识
   * @param isHighPriority 是否为高优先级的数据, 高优先级的数据不参与采样
   */
  public void queueReport(final Bundle data, final String tag, final boolean isHighPriority) {

    // A null bundle is ignored before sampling.
    if (data == null)
      return;
    SLog.v(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());

    // High-priority entries skip sampling; others are kept only when shouldSample accepts the tag.
    if (!shouldSample(StringDecoder.decode(""), tag) && !isHighPriority) {
      return;

    }

    reportExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // These values are read on the executor thread and passed through Util.formatValue
          // before use.
          String deviceID = Util.formatValue(com.tencent.open.a.c.b(Global.getContext()));

          String simSN = Util.formatValue(com.tencent.open.a.c.c(Global.getContext()));

          String mac = Util.formatValue(com.tencent.open.a.c.a());

          String androidID = Util.formatValue(com.tencent.open.a.c.d(Global.getContext()));

          Bundle deviceInfo = new Bundle();
          deviceInfo.putString(StringDecoder.decode(""), StringDecoder.decode(""));
          deviceInfo.putString(StringDecoder.decode(""), deviceID);
          deviceInfo.putString(StringDecoder.decode(""), simSN);
          deviceInfo.putString(StringDecoder.decode(""), androidID);
          deviceInfo.putString(StringDecoder.decode(""), mac);
          deviceInfo.putString(StringDecoder.decode(""), StringDecoder.decode(""));
          deviceInfo.putString(StringDecoder.decode(""), Build.VERSION.RELEASE);
          deviceInfo.putString(StringDecoder.decode(""), Util.getPlatformInfo(Global.getContext()));
          deviceInfo.putString(StringDecoder.decode(""), com.tencent.open.a.a.a(Global.getContext()));
          deviceInfo.putString(StringDecoder.decode(""), com.tencent.open.a.c.b());
          deviceInfo.putString(StringDecoder.decode(""), com.tencent.open.a.c.a(Global.getContext()));
          deviceInfo.putString(StringDecoder.decode(""), com.tencent.open.a.a.b(Global.getContext()));
          deviceInfo.putString(StringDecoder.decode(""), Build.MODEL);
          deviceInfo.putString(StringDecoder.decode(""), TimeZone.getDefault().getID());
          deviceInfo.putString(StringDecoder.decode(""), StringDecoder.decode(""));
          deviceInfo.putString(StringDecoder.decode(""), Util.getAppVersionName(Global.getContext(), StringDecoder.decode("")));
          deviceInfo.putString(StringDecoder.decode(""), Util.getAppVersionCode(Global.getContext(), StringDecoder.decode("")));
          deviceInfo.putString(StringDecoder.decode(""), Util.getAppLabel(Global.getContext(), Global.getPackageName()));
          deviceInfo.putString(StringDecoder.decode(""), Global.getPackageName());
          deviceInfo.putString(StringDecoder.decode(""), Util.getAppVersionName(Global.getContext(), Global.getPackageName()));

          // data was checked non-null on entry, so this always merges. Putting it last lets caller
          // keys override device fields that share a key.
          if (data != null) {
            deviceInfo.putAll(data);
          }

          ReportItem rep = new ReportItem(deviceInfo);
          reportQueue.add(rep);

          // An unset delay reads as 0 and falls back to 10000 ms.
          int queueSize = reportQueue.size();
          int timeout = 0;
          timeout = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));
          if (timeout == 0) {

            timeout = 10000;
          }

          // Below the limit a normal entry only makes sure one delayed flush is pending, and later
          // entries ride on it. Reaching the limit, for example the fifth entry with the default
          // of 5, or high priority, sends now and cancels the pending flush.
          if (!reachedLimit(StringDecoder.decode(""), queueSize) && !isHighPriority) {
            if (!handler.hasMessages(1001)) {
              Message msg = Message.obtain();
              msg.what = 1001;
              handler.sendMessageDelayed(msg, timeout);
            }

          } else {
            // sendQueue submits to this same serial executor, so the upload runs after this task
            // returns.
            sendQueue();
            handler.removeMessages(1001);
          }
        } catch (Exception e) {
          SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });

  }

  /**
   * Shorthand for queueAction with an empty detail and normal priority, so the entry is sampled.
   */
  public void reportAction(final String tag, final long start, final long send, final long rcv, final int rtCode) {
    this.queueAction(tag, start, send, rcv, rtCode, "", false);
  }

  public void queueAction(final String tag, final long start, final long send, final long rcv, final int rtCode, final String detail, final boolean isHighPriority) {

    SLog.v(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode("") + start + StringDecoder.decode("") + send + StringDecoder.decode("") + rcv + StringDecoder.decode("") + rtCode + StringDecoder.decode("") + detail);

    String rtStr = "" + rtCode;
    // Actions are sampled by their return code, as text.
    if (!shouldSample(StringDecoder.decode(""), rtStr) && !isHighPriority) {
      return;
    }

    sendExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {

          // Cost is measured when the task runs on the executor, not when queueAction is called.
          long cost = SystemClock.elapsedRealtime() - start;

          Bundle data = new Bundle();

          String apn = com.tencent.open.a.a.a(Global.getContext());

          data.putString(StringDecoder.decode(""), apn);
          data.putString(StringDecoder.decode(""), StringDecoder.decode(""));
          data.putString(StringDecoder.decode(""), tag);
          data.putString(StringDecoder.decode(""), detail);

          //组装
          String othStr = StringDecoder.decode("") + apn + '&' + StringDecoder.decode("") + (Environment.getExternalStorageState().equals(StringDecoder.decode("")) ? 1 : 0) + '&' + StringDecoder.decode("") + com.tencent.open.a.a.e(Global.getContext());
          data.putString(StringDecoder.decode(""), othStr);

          // The stored value is 100 divided by the sample percent, clamped to at least 1. Code 0
          // with the default 10 gives 10, and a nonzero code with the default 100 gives 1.
          int flag = 100 / getLimit(rtCode);
          if (flag <= 0) {
            flag = 1;
          } else if (flag > 100) {
            flag = 100;
          }
          data.putString(StringDecoder.decode(""), "" + flag);
          data.putString(StringDecoder.decode(""), "" + send);
          data.putString(StringDecoder.decode(""), "" + rtCode);
          data.putString(StringDecoder.decode(""), "" + rcv);
          data.putString(StringDecoder.decode(""), "" + cost);
          data.putString(StringDecoder.decode(""), StringDecoder.decode(""));

          ReportItem rep = new ReportItem(data);
          batchQueue.add(rep);
          int queueSize = batchQueue.size();
          int timeout = 0;
          timeout = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));
          if (timeout == 0) {
            timeout = 10000;
          }

          // Same limit and delayed-flush rule as queueReport, using message 1000 and sendBatch.
          if (!reachedLimit(StringDecoder.decode(""), queueSize) && !isHighPriority) {
            if (!handler.hasMessages(1000)) {
              Message msg = Message.obtain();
              msg.what = 1000;
              handler.sendMessageDelayed(msg, timeout);
            }
          } else {
            sendBatch();
            handler.removeMessages(1000);
          }

        } catch (Exception e) {
          SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

      }
    });

  }

  /**
   * 根据打点类型和打点名称判断目标事件是否需要采样上报
   */
  protected boolean shouldSample(String key, String value) {

    SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + value);

    // An empty key is never sampled, so such an entry is dropped unless it is high priority.
    if (TextUtils.isEmpty(key))
      return false;

    int sampleNum = 100;

    boolean canSend = false;

    // Only two key kinds are recognised; any other key returns false.
    if (key.equals(StringDecoder.decode(""))) {
      int ret = 0;
      try {

        // A non-numeric code drops the entry.
        ret = Integer.parseInt(value);
      } catch (Exception e) {
        return false;
      }

      sampleNum = getLimit(ret);
      // nextInt(100) is uniform over 0 to 99, so sampleNum 10 keeps about one entry in ten and 100
      // keeps all.
      if (random.nextInt(100) < sampleNum)
        canSend = true;

    } else if (key.equals(StringDecoder.decode(""))) {

      // The rate for this key comes from com.tencent.open.a.e.a for the given value.
      sampleNum = com.tencent.open.a.e.a(value);
      if (random.nextInt(100) < sampleNum)
        canSend = true;
    }

    SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + canSend + StringDecoder.decode("") + sampleNum);
    return canSend;
  }

  /**
   * 判断requestQueue或者batchQueue数据项是否达到放行队列前最大的数据项数量
   */
  protected boolean reachedLimit(String tag, int queueSize) {

    // An unrecognised tag leaves the limit at 0, so any queue size counts as reached and triggers
    // an immediate send.
    int maxSize = 0;
    if (tag.equals(StringDecoder.decode(""))) {
      maxSize = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));
      if (maxSize == 0)
        maxSize = 5;
    } else if (tag.equals(StringDecoder.decode(""))) {
      maxSize = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));
      if (maxSize == 0)
        maxSize = 5;
    }

    SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode("") + queueSize + StringDecoder.decode("") + maxSize);
    // A configured 0 falls back to 5 for either tag.
    return queueSize >= maxSize;
  }

  /**
   * 根据错误码获取采样率
   */
  protected int getLimit(int resCode) {
    // Code 0 uses one configured rate, default 10; any other code uses another, default 100.
    int n = 0;
    if (resCode == 0) {
      n = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));
      if (n == 0) {
        n = 10;
      }
    } else {
      n = OpenConfig.getInstance(Global.getContext(), null).getInt(StringDecoder.decode(""));
      if (n == 0) {
        n = 100;
      }
    }
    return n;
  }

  /**
   * 发起网络请求
   */
  public void sendRequest(final String url, final String method, final Bundle params, final boolean encoded) {

    // Runs on the shared ThreadManager pool, separate from both queues; the outcome is only
    // logged.
    ThreadManager.execute(new Runnable() {

      @Override
      public void run() {

        try {
          if (params == null) {
            SLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
          }
          
          boolean sendok = false;
          // An unset value of 0 falls back to 3 attempts.
          int maxRetry = com.tencent.open.a.e.a();
          if (maxRetry == 0) {
            maxRetry = 3;
          }

          SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + maxRetry);
          
          HttpClient req = HttpUtils.getHttpClient(Global.getContext(), null, url);

          // When encoded is true the whole encoded query is URL-encoded again with the platform
          // default charset.
          String requestStr = HttpUtils.encodeUrl(params);
          if (encoded)
          {
        	  requestStr = URLEncoder.encode(requestStr);
          }

          HttpUriRequest reqBase = null;
          // GET appends the query directly to url, so url must already end with the separator the
          // server expects.
          if (method.toUpperCase().equals(StringDecoder.decode(""))) {
            StringBuffer get = new StringBuffer(url).append(requestStr);
            reqBase = new HttpGet(get.toString());

          } else if (method.toUpperCase().equals(StringDecoder.decode(""))) {
            reqBase = new HttpPost(url);
            byte[] b = Util.getBytesUTF8(requestStr);
            ((HttpPost) reqBase).setEntity(new ByteArrayEntity(b));
          } else {
            // Any other method is logged and nothing is sent.
            SLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
          }

          reqBase.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
          reqBase.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));

          HttpResponse response = null;

          int retry = 0;
          // Only timeouts retry; any status code, 200 or not, ends the loop after one response.
          do {
            retry++;
            response = null;
            try {
              response = req.execute(reqBase);
              int rc = response.getStatusLine().getStatusCode();
              SLog.d(StringDecoder.decode(""), StringDecoder.decode("") + rc);
              if (rc != 200) {
                SLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
              } else {
                SLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                sendok = true;
              }

              break;
            } catch (ConnectTimeoutException e) {
              SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            } catch (SocketTimeoutException e) {
              SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);

            } catch (Exception e) {
              SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
              break;
            } finally {
              // The entity is consumed after every attempt so the client can release or reuse its
              // connection before a retry.
              if (response != null) {
                try {
                  HttpEntity entity = response.getEntity();
                  if (entity != null) {
                    entity.consumeContent();
                  }
                } catch (Exception e) {
                  SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
              }
            }

          } while (retry < maxRetry);

          if (sendok) {
            SLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
          } else {
            SLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
          }

        } catch (Exception e) {
          SLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });

  }

}
