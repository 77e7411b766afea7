/*
 * Wraps an integer task code and an optional argument array so that one Runnable type can route
 * work to the component that owns that code. run() handles codes whose handlers return nothing.
 * dispatch() handles codes whose handlers return a boolean, and passes that boolean back. The code
 * range picks the target: 500 goes to SessionChecker.runScheduledCheck, and 10 goes to
 * TaskDispatcher.executeTask. Unknown codes are logged with toString() and trip an assertion when
 * assertions are enabled.
 */
package com.uc.crashsdk.util;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashInfoRegistry;
import com.uc.crashsdk.CrashRecordStore;
import com.uc.crashsdk.CrashStateManager;

public class CrashTask implements Runnable {
  private final int taskType;
  /**
   * Null when built with the single-argument constructor, so handlers that receive it must cope
   * with null.
   */
  private final Object[] args;

  public CrashTask(int taskType) {
    this.taskType = taskType;
    this.args = null;
  }

  /**
   * Returns whatever the owning handler returns; an unknown code is logged and yields false.
   */
  public final boolean dispatch() {
    switch (taskType) {
      case 451:
      case 452:
        return CrashConfig.executeConfigTask(taskType, args);
      case 351:
      case 352:
      case 353:
      case 354:
        return CrashStats.handleAsyncTask(taskType, args);
      case 751:
      case 752:
      case 753:
      case 754:
      case 755:
      case 756:
        return CrashRecordStore.dispatch(taskType, args);
      default:
        LogUtil.logError(StringDecoder.decode(""), StringDecoder.decode("") + toString());
        assert false;
        return false;
    }
  }

  @Override
  public void run() {
    switch (taskType) {
      case 201:
      case 202:
        CrashInfoRegistry.runTask(taskType);
        break;
      case 301:
      case 302:
      case 303:
        CrashStats.handleTask(taskType, args);
        break;
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
        CrashStateManager.runTask(taskType);
        break;
      case 500:
        SessionChecker.runScheduledCheck(taskType);
        break;
      case 700:
        CrashRecordStore.onTimedTask(taskType);
        break;
      case 800:
        CrashUtil.runUtilTask(taskType);
        break;
      // Code 10 is the wrapper that TaskDispatcher.postDelayed creates, and args[0] holds the
      // caller's Runnable, which executeTask then runs.
      case 10:
        TaskDispatcher.executeTask(taskType, args);
        break;
      case 401:
      case 402:
      case 403:
        CrashConfig.executeConfigAction(taskType, args);
        break;
      case 405:
      case 406:
      case 407:
      case 408:
      case 409:
      case 410:
      case 411:
      case 412:
      case 413:
      case 414:
      case 415:
      case 416:
        CrashConfig.executeConfigAction(taskType, args);
        break;
      default:
        LogUtil.logError(StringDecoder.decode(""), StringDecoder.decode("") + toString());
        assert false;
        break;
    }
  }

  @Override
  public String toString() {
    // Appends the task code to the default object identity, so the error log in run() and
    // dispatch() shows which code was rejected.
    return super.toString() + StringDecoder.decode("") + taskType;
  }

  /**
   * TaskDispatcher uses this form to carry the wrapped Runnable in args[0].
   */
  public CrashTask(int taskType, Object[] args) {
    this.taskType = taskType;
    this.args = args;
  }
}
