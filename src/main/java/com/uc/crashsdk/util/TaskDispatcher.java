/*
 * Runs Runnables on one of four handlers: 0 is a background-priority thread, 1 and 3 are
 * default-priority threads, and 2 is the main looper. The threads are created lazily on first
 * request. postDelayed wraps each runnable in a code-10 CrashTask and records runnable → {wrapper,
 * threadID} in pendingTasks. When the wrapper fires, CrashTask.run calls executeTask, which drops
 * that entry and runs the runnable. cancel uses the entry to remove the wrapper from its handler,
 * and isPending reports whether an entry exists.
 */
package com.uc.crashsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.dralefen.StringDecoder;

import java.util.HashMap;

public class TaskDispatcher {
  /**
   * The volatile thread fields let getHandler test them without a lock; the synchronized init
   * methods then test again before creating a thread.
   */
  private static volatile HandlerThread defaultThread;
  private static volatile HandlerThread priorityThread;
  private static volatile HandlerThread backgroundThread;
  private static Handler defaultHandler;
  private static Handler priorityHandler;
  private static Handler mainHandler;
  private static Handler backgroundHandler;
  /**
   * Keyed by the caller's Runnable; posting the same runnable again replaces its entry, so only
   * the latest wrapper is tracked.
   */
  private static final HashMap<Object, Object[]> pendingTasks = new HashMap<>();

  public static Handler getHandler(int type) {
    switch (type) {
      case 0:
        if (defaultThread == null) {
          initDefaultHandler();
        }
        return defaultHandler;
      case 1:
        if (priorityThread == null) {
          initPriorityHandler();
        }
        return priorityHandler;
      case 2:
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
      case 3:
        if (backgroundHandler == null) {
          initBackgroundHandler();
        }
        return backgroundHandler;
      default:
        // Any type outside 0 to 3 throws instead of returning null.
        throw new RuntimeException(StringDecoder.decode("") + type);
    }
  }

  public static boolean isPending(Runnable runnable) {
    if (runnable == null) {
      return false;
    }
    synchronized (pendingTasks) {
      return pendingTasks.get(runnable) != null;
    }
  }

  private static synchronized void initBackgroundHandler() {
    if (backgroundThread == null) {
      backgroundThread = new HandlerThread(StringDecoder.decode(""), Process.THREAD_PRIORITY_DEFAULT);
      backgroundThread.start();
      backgroundHandler = new Handler(backgroundThread.getLooper());
    }
  }

  private static synchronized void initPriorityHandler() {
    if (priorityThread == null) {
      priorityThread = new HandlerThread(StringDecoder.decode(""), Process.THREAD_PRIORITY_DEFAULT);
      priorityThread.start();
      priorityHandler = new Handler(priorityThread.getLooper());
    }
  }

  public static boolean postDelayed(int threadID, Runnable runnable, long delayMillis) {
    if (runnable == null) {
      return false;
    }
    Handler handler = getHandler(threadID);
    if (handler == null) {
      return false;
    }
    // The entry is recorded before the post, so a wrapper that runs at once still finds it and
    // removes it. The method returns the handler's own postDelayed result.
    CrashTask crashTask = new CrashTask(10, new Object[] {runnable});
    synchronized (pendingTasks) {
      pendingTasks.put(runnable, new Object[] {crashTask, threadID});
    }
    return handler.postDelayed(crashTask, delayMillis);
  }

  public static void executeTask(int type, Object[] args) {
    if (type != 10) {
      assert false;
      return;
    }
    assert args != null;
    Runnable runnable = (Runnable) args[0];
    synchronized (pendingTasks) {
      Object[] task = pendingTasks.get(runnable);
      if (task != null) {
        pendingTasks.remove(runnable);
      }
    }
    // The entry is removed before the runnable runs, so isPending is false during the run and the
    // runnable can repost itself.
    runnable.run();
  }

  public static boolean post(int threadID, Runnable runnable) {
    return postDelayed(threadID, runnable, 0);
  }

  public static void cancel(Runnable runnable) {
    if (runnable == null) {
      return;
    }
    Object[] pending = null;
    synchronized (pendingTasks) {
      pending = pendingTasks.get(runnable);
    }
    if (pending == null) {
      return;
    }
    // The handler is read from the fields rather than from getHandler, so cancelling never creates
    // a thread.
    int threadID = (int) pending[1];
    Handler handler = null;
    switch (threadID) {
      case 1:
        handler = priorityHandler;
        break;
      case 2:
        handler = mainHandler;
        break;
      case 0:
        handler = defaultHandler;
        break;
      case 3:
        break;
      default:
        break;
    }
    if (handler != null) {
      handler.removeCallbacks((Runnable) pending[0]);
    }
    synchronized (pendingTasks) {
      Object[] task = pendingTasks.get(runnable);
      if (task != null) {
        pendingTasks.remove(runnable);
      }
    }
  }

  private static synchronized void initDefaultHandler() {
    if (defaultThread == null) {
      // This is the only thread started at background priority; the priority and second background
      // threads use default priority.
      defaultThread = new HandlerThread(StringDecoder.decode(""), Process.THREAD_PRIORITY_BACKGROUND);
      defaultThread.start();
      defaultHandler = new Handler(defaultThread.getLooper());
    }
  }
}
