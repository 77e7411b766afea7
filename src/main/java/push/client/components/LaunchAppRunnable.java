/*
 * Brings the app to the foreground and carries the given extras into the launching Intent. It
 * scans up to 100 running tasks for one whose top activity belongs to this package and restarts
 * that activity. If no task matches or the scan throws, it falls back to the package's launch
 * intent. If no launch intent exists, it only logs.
 */
package push.client.components;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

import java.util.List;
import java.util.Map;

final class LaunchAppRunnable implements Runnable {

  final Context context;
  final Map extras;

  LaunchAppRunnable(SkipActionTask skipActionTask, Context context, Map extras) {
    this.context = context;
    this.extras = extras;
  }

  @Override
  public final void run() {
    boolean result = false;
    String pkgName = context.getPackageName();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(StringDecoder.decode(""));
    try {
      List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
      if (runningTasks != null) {
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
          ComponentName topActivity = runningTaskInfo.topActivity;
          // The break stops the scan at the first matching task, so only one activity is started.
          if (topActivity.getPackageName().equals(pkgName)) {
            DebugLogger2.debug(StringDecoder.decode(""),
                new StringBuilder(StringDecoder.decode("")).append(topActivity.getClassName())
                    .toString());
            Intent intent = new Intent();
            intent.setComponent(topActivity);
            // NEW_TASK lets startActivity run from a non-Activity Context, and
            // RESET_TASK_IF_NEEDED brings the existing task forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            SkipActionTask.putExtras(intent, extras);
            context.startActivity(intent);
            result = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      DebugLogger2.errorWithCause(StringDecoder.decode(""),
          StringDecoder.decode(""), e);
    }
    if (!result) {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(
          context.getPackageName());
      if (intent != null) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SkipActionTask.putExtras(intent, extras);
        context.startActivity(intent);
      } else {
        DebugLogger2.verbose(StringDecoder.decode(""),
            StringDecoder.decode(""));
      }
    }
  }
}
