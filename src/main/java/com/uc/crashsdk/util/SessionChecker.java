/*
 * Decides whether crash reporting may proceed by combining a local status record with an
 * occasional server round trip. scheduleSessionCheck posts a code-500 CrashTask, which reaches
 * runScheduledCheck; that method calls checkSession under stateLock. checkSession reads a
 * three-field record (status, time, pid) from an XOR-encoded file and reuses it while it is under
 * 72 hours old. Otherwise it posts an encrypted report to the URL from loadCachedValue, rewrites
 * the record from the decrypted reply, and applies the key/value settings in that reply.
 * isReportAllowed returns the allowed flag that these steps leave behind.
 */
package com.uc.crashsdk.util;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashConfigManager;
import com.uc.crashsdk.CrashInfoRegistry;
import com.uc.crashsdk.CrashStateManager;

import java.util.Locale;

/**
 * A utility class for performing session checks and managing crash reporting configurations.
 */
public class SessionChecker {
  private static final Object stateLock = new Object();
  /**
   * Starts as true, so reporting proceeds when no check has run or when a check throws;
   * checkSession resets it to true before it reads the record.
   */
  private static boolean allowed = true;
  /**
   * Set only by a call with allowCheck false; after that, every checkSession call returns at once.
   */
  private static boolean checked = false;
  private static String appKeySuffix = StringDecoder.decode("");
  private static String appKeyPrefix = StringDecoder.decode("");
  /**
   * Outcome label from the latest check; runScheduledCheck clears it first and counts it
   * afterwards only if it is non-empty.
   */
  private static String pendingStatus = null;
  private static final Object cacheLock = new Object();
  /**
   * Upload URL, filled by loadCachedValue or by a server reply; writes are made under cacheLock.
   */
  private static String cachedValue = null;

  /**
   * Schedules a session check on the default thread after a delay.
   */
  public static void scheduleSessionCheck() {
    // The delay is 15 minutes (900000 ms) when a marker exists and 90 seconds (90000 ms)
    // otherwise; thread 0 is TaskDispatcher's default background thread.
    long delay = CrashStateManager.hasMarker() ? 15 * 60 * 1000L : 90 * 1000L;
    TaskDispatcher.postDelayed(
        0,
        new CrashTask(500),
        delay);
  }

  public static String getSessionKey() {
    try {
      return StringDecoder.decode("")
          + appKeyPrefix
          + StringDecoder.decode("")
          + appKeySuffix;
    } catch (Throwable t) {
      // Any throwable while building the key is logged, and the method returns an empty string
      // instead of propagating it.
      CrashUtil.logThrowable(t);
      return "";
    }
  }

  public static void clearCachedValue() {
    // Clearing the value makes the next loadCachedValue call rebuild it.
    synchronized (cacheLock) {
      cachedValue = null;
    }
  }

  static byte[] createEmptyBytes() {
    return new byte[] {};
  }

  /**
   * Determines if crash reporting is allowed based on the last session check and configuration settings.
   */
  public static boolean isReportAllowed() {
    // When uploads are enabled or the uid is isolated, the method returns true without looking at
    // the record. Otherwise it calls checkSession(true), which never posts, so this method only
    // reads the local record. Errors are swallowed and the current flag is returned.
    try {
      if (CrashConfig.isUploadEnabled() || CrashStateManager.isIsolatedUid()) {
        return true;
      }
      checkSession(true);
    } catch (Throwable t) {
    }
    return allowed;
  }

  private static String loadCachedValue() {
    // Check if the cached value is null or empty
    String value = cachedValue;
    // When nothing is cached, the method joins a region-dependent string with a version string and
    // passes the result, with the report file path, to encryptAndStore. The returned value is
    // cached for later calls.
    if (CrashUtil.isNullOrEmpty(value)) {
      synchronized (cacheLock) {
        String lang = StringDecoder.decode("");
        if (CrashConfigManager.isInternational()) {
          lang = StringDecoder.decode("");
        }

        String version = StringDecoder.decode("");

        String encodedValue = lang + version;
        value =
            CrashUtil.encryptAndStore(
                CrashStateManager.getReportFilePath(), encodedValue, true);
        cachedValue = value;
      }
    }
    return value;
  }

  /**
   * Joins the fields with appendField, encrypts them, posts them, and decrypts the reply with the
   * same 16-byte parameter. Returns null if encryption fails, if no URL is available, if there is
   * no response, or if decryption fails.
   */
  private static String buildEncryptedReport() {
    StringBuilder sb = new StringBuilder();
    appendField(sb, StringDecoder.decode(""), CrashConfigManager.getAppId());
    appendField(sb, StringDecoder.decode(""), CrashInfoRegistry.packageName);
    appendField(sb, StringDecoder.decode(""), CrashConfig.getCrashStatus());
    appendField(sb, StringDecoder.decode(""), CrashInfoRegistry.getCrashVersionInfo());
    appendField(sb, StringDecoder.decode(""), StringDecoder.decode(""));
    appendField(sb, StringDecoder.decode(""), StringDecoder.decode(""));
    appendField(sb, StringDecoder.decode(""), StringDecoder.decode(CrashConfigManager.isInternational() ? "" : ""));
    appendField(sb, StringDecoder.decode(""), StringDecoder.decode(""));
    String data = sb.toString();
    // The 16-byte parameter is filled from four byte sources placed at offsets 0, 4, 8 and 12.
    byte[] param = new byte[16];
    SecureUploader.putBytesAt(param, 0, CrashStats.emptyKeyBytes());
    SecureUploader.putBytesAt(param, 4, SecureUploader.emptyBytes());
    SecureUploader.putBytesAt(param, 8, createEmptyBytes());
    SecureUploader.putBytesAt(param, 12, CrashInfoRegistry.getEmptyBytes());
    byte[] encrypted;
    try {
      // 1. 加密
      encrypted = SecureUploader.crypt(data.getBytes(), param, true);
    } catch (Throwable th) {
      CrashUtil.logException(th);
      encrypted = null;
    }
    if (encrypted == null) return null;

    // 2. 缓存值
    String url = loadCachedValue();
    if (url == null) return null;

    // 3. 上报
    byte[] resp =
        SecureUploader.postData(
            url, encrypted, false);

    // 4. 解密响应
    if (resp == null) return null;
    byte[] decrypted;
    try {
      decrypted = SecureUploader.crypt(resp, param, false);
    } catch (Throwable th) {
      CrashUtil.logException(th);
      decrypted = null;
    }
    return decrypted != null ? new String(decrypted) : null;
  }

  public static void runScheduledCheck(int type) {
    switch (type) {
      case 500:
        synchronized (stateLock) {
          pendingStatus = null;
          // Only the main process passes allowCheck false and can reach the network step; other
          // processes just evaluate the local record.
          checkSession(!CrashStateManager.isMainProcess());
          if (CrashUtil.isNotEmpty(pendingStatus)) {
            CrashStats.recordCount(pendingStatus);
          }
        }
        break;
      default:
        assert false;
        break;
    }
  }

  private static boolean checkSession(boolean allowCheck) {
    if (checked) {
      return false;
    }
    // With allowCheck false, checked is set before any early return, so this process never checks
    // again, even if the check stops partway.
    checked = !allowCheck;

    if (CrashInfoRegistry.buildInfo.equals(StringDecoder.decode("")) && CrashStateManager.hasFlag(1 << 29)) {
      return false;
    }
    if (!CrashStateManager.isForegroundOrUntraced()) {
      return false;
    }
    String cache = CrashStateManager.getCacheDirPath();
    String content = XorFileStore.readXorFile(cache);
    String status = null;
    long checkTime = 0;
    int checkPid = 0;
    if (CrashUtil.isNotEmpty(content)) {
      // The split limit of 4, together with the length == 3 test, accepts only records with
      // exactly three fields, such as "s 1000 42". Any other record leaves status null and
      // checkTime 0, which forces a fresh check.
      String[] parts = content.split(" ", 4);
      if (parts.length == 3) {
        status = parts[0];
        checkTime = CrashUtil.parseLong(parts[1], false);
        checkPid = (int) CrashUtil.parseLong(parts[2], false);
      }
    }
    allowed = true;
    boolean doCheck = true;
    long now = System.currentTimeMillis();
    // 72 hours is 259200000 ms, and a checkTime of 0 always falls outside it. Within the window,
    // one status skips the network with allowed true and another skips it with allowed false. A
    // third status marks reporting as not allowed but still checks again.
    if (now - checkTime < 72 * 60 * 60 * 1000L) {
      if (StringDecoder.decode("").equals(status)) {
        doCheck = false;
      } else if (StringDecoder.decode("").equals(status)) {
        allowed = false;
        doCheck = false;
      } else if (StringDecoder.decode("").equals(status)) {
        // 继续走网络判断
        allowed = false;
      }
    }
    if (doCheck && !allowCheck) {
      // A record written by this same pid means this process has already posted, so no second
      // request is made.
      if (checkPid == android.os.Process.myPid()) {
        return false;
      }
      pendingStatus = StringDecoder.decode("");
      String response = buildEncryptedReport();
      // A null reply and a reply without the expected marker get different labels. Both leave the
      // stored record unchanged, so the next process retries.
      if (response == null || !response.contains(StringDecoder.decode(""))) {
        if (response == null) {
          pendingStatus = StringDecoder.decode("");
        } else {
          pendingStatus = StringDecoder.decode("");
        }
        return false;
      }
      if (response.contains(StringDecoder.decode(""))) {
        allowed = true;
        status = StringDecoder.decode("");
        pendingStatus = StringDecoder.decode("");
      } else {
        allowed = false;
        // The denial label and the stored status depend on whether the previous status matched a
        // particular value.
        if (StringDecoder.decode("").equals(status)) {
          status = StringDecoder.decode("");
          pendingStatus = StringDecoder.decode("");
        } else {
          status = StringDecoder.decode("");
          pendingStatus = StringDecoder.decode("");
        }
      }
      // Stores the new status with the current time and pid, so later checks within 72 hours reuse
      // the record and skip the network.
      XorFileStore.writeXorFile(
          cache,
          String.format(
              Locale.US,
              StringDecoder.decode(""),
              status,
              System.currentTimeMillis(),
              android.os.Process.myPid()));

      if (CrashUtil.isNotEmpty(response)) {
        // The reply is split into at most 30 items, and each item is split at its first separator
        // into a key and a value. The first three keys need a non-empty value with a required
        // prefix; the fourth key removes its value from the config unconditionally.
        String[] items = response.split(StringDecoder.decode(""), 30);
        for (String item : items) {
          String[] kv = item.split(StringDecoder.decode(""), 2);
          if (kv.length == 2) {
            String key = kv[0].trim();
            String value = kv[1].trim();
            boolean valid = CrashUtil.isNotEmpty(value) && value.startsWith(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(key)) {
              if (valid) {
                CrashConfig.setConfigValue(value);
              }
            } else if (StringDecoder.decode("").equals(key)) {
              if (valid) {
                CrashStats.setSessionId(value);
              }
            } else if (StringDecoder.decode("").equals(key)) {
              if (valid) {
                // cachedValue and the report file are updated together under cacheLock, so
                // loadCachedValue picks up the new URL.
                synchronized (cacheLock) {
                  cachedValue = value;
                  XorFileStore.writeXorFile(CrashStateManager.getReportFilePath(), value + "\n");
                }
              }
            } else if (StringDecoder.decode("").equals(key)) {
              CrashConfig.removeConfigValue(value);
            }
          }
        }
      }
      return true;
    }
    return true;
  }

  /**
   * A separator goes in only before the second and later fields, so the result never starts with
   * one.
   */
  private static StringBuilder appendField(StringBuilder sb, String key, String value) {
    if (sb.length() > 0) {
      sb.append(StringDecoder.decode(""));
    }
    sb.append(key);
    sb.append(StringDecoder.decode(""));
    sb.append(value);
    return sb;
  }
}
