/*
 * Downloads an APK as a started service and shows its progress in a notification built from a
 * custom RemoteViews layout. onStartCommand reads the URL and a second extra from the intent. It
 * either installs an existing file at once or starts a DownloadThread that reports to
 * downloadListener. The listener runs on the worker thread and updates the progress bar directly.
 * It hands the end result to handler as message 0 or -1, so the finishing steps run on the thread
 * that created the service. The fields notification, notificationManager, pendingIntent, apkFile
 * and apkUrl are set in onStartCommand before the thread starts, and the callbacks read them
 * afterwards.
 */
package com.welrevik.update;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.gartatia.tool.AppUtils;

import java.io.File;
import java.util.List;

/**
 * 更新APK服务
 * 1、下载APK
 * 2、通知栏进度
 */
public class AppUpgradeService extends Service {

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent pendingIntent = null;
    private File apkFile = null;
    /**
     * Both handler branches reset this to null, and onStartCommand starts a new thread only when
     * it is null or the URL is not cached.
     */
    private DownloadThread downloader;
    private Context context;
    private String apkUrl;
    /**
     * 下载的进度条信息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 comes from onSuccess and -1 from onFailure; any other code is ignored.
            switch (msg.what) {
                case 0:
                    notification.contentView.setViewVisibility(R.id.progress, View.GONE);
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.contentIntent = pendingIntent;
                    notification.contentView.setTextViewText(R.id.tvProgress, StringDecoder.decode(""));
                    // Posting the final state under id 111 and then cancelling it removes the
                    // progress notification; the id must match the one onProgress uses.
                    notificationManager.notify(111, notification);
                    notificationManager.cancel(111);
                    downloader = null;
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    stopSelf();
                    // The installer is launched here only when no foreground process of this
                    // package exists and installExistingApk again returns true for apkUrl.
                    if (!isAppForeground(context)) {
                        if(ApkUpdater.installExistingApk(context, apkUrl)){
                            ApkUpdater.installApk(context, apkFile);
                        }
                    }
                    break;
                case -1:
                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(111);
                    downloader = null;
                    // This is the same static flag that DownloadThread.cancel sets.
                    ApkUpdater.downloadCancelled = true;
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    private ApkUpdater.DownloadCallback downloadListener = new ApkUpdater.DownloadCallback() {
        @Override
        public void onStart(long fileSize) {
        }

        @Override
        public void onProgress(int progress) {
            // The progress is drawn against a maximum of 100, so a value of 42 fills 42 of 100
            // steps and the text shows 42 followed by the decoded suffix.
            notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
            notification.contentView.setTextViewText(R.id.tvProgress, progress + StringDecoder.decode(""));
            notificationManager.notify(111, notification);
        }

        @Override
        public void onSuccess() {
            // Success is reported only when installExistingApk returns true for apkUrl; otherwise
            // the finished download is routed to message -1 as a failure.
            if(ApkUpdater.installExistingApk(getApplicationContext(), apkUrl)){
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }else {
                onFailure();
            }
        }

        @Override
        public void onFailure() {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            handler.sendMessage(msg);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O on, the channel must exist before a notification can use its id, and the
        // service is moved to the foreground under id 1 with this minimal notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = StringDecoder.decode("");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, StringDecoder.decode(""), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(StringDecoder.decode(""));
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setTicker(StringDecoder.decode(""))
                    .setSmallIcon(R.mipmap.logo)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This repeats the onCreate setup on every start command and replaces notification with a
        // fresh object; the manager here is a local and leaves the field unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = StringDecoder.decode("");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, StringDecoder.decode(""), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(StringDecoder.decode(""));
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setTicker(StringDecoder.decode(""))
                    .setSmallIcon(R.mipmap.logo)
                    .build();
            startForeground(1, notification);
        }
        context = this;
        // A null intent carries no URL, so the service stops without downloading.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // metaInfo becomes DownloadThread's title argument; the checksum passed there is empty, so
        // the thread takes the unverified install path.
        String metaInfo = intent.getStringExtra(StringDecoder.decode(""));
        apkUrl = intent.getStringExtra((StringDecoder.decode("")));
        apkFile = ApkUpdater.getApkFile(apkUrl);
        // When installExistingApk returns true before any download, the file from getApkFile is
        // installed and the service stops.
        if(ApkUpdater.installExistingApk(getApplicationContext(), apkUrl)){
            ApkUpdater.installApk(context, apkFile);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (downloader == null || !ApkUpdater.isCachedFile(apkUrl)) {
            // This is the only assignment of the field, so handler and onProgress depend on this
            // branch having run.
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
            //更新通知栏
            if (notification == null) {
                // Below O, notification is still null here, so it is built without a channel id.
                notification = new Notification.Builder(this)
                        .setTicker(StringDecoder.decode(""))
                        .setSmallIcon(R.mipmap.logo)
                        .build();
            }
            Intent intentCancel = new Intent();
            intentCancel.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentCancel.setClass(getApplicationContext(), AppUpgradeService.class);
            // The request code is the app_name resource id, and FLAG_UPDATE_CURRENT updates an
            // existing matching PendingIntent instead of creating another.
            pendingIntent = PendingIntent.getActivity(this,
                    R.string.app_name, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            //FLAG_NO_CLEAR：清除按钮不会清除通知；FLAG_ONGOING_EVENT：作为正在进行的通知常驻
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            /* 将下载进度显示到通知栏中 */
            notification.contentView = new RemoteViews(getPackageName(), R.layout.update_app_layout_notification_download);
            // The bar starts at 0 of 100 in determinate mode until onProgress moves it.
            notification.contentView.setProgressBar(R.id.progress, 100, 0, false);
            notification.contentView.setTextViewText(R.id.tvProgress, StringDecoder.decode(""));
            notification.contentView.setTextViewText(R.id.tv_app_name, AppUtils.getAppName(context) + StringDecoder.decode(""));
            notification.icon = R.mipmap.logo;
            {
                //启动下载线程
                downloader = new DownloadThread(context, apkUrl, metaInfo, "", downloadListener);
                downloader.startDownload();
            }
        }

        // If the process is killed before stopSelf, the system restarts the service and delivers
        // the last intent again.
        return super.START_REDELIVER_INTENT;
    }

    /**
     * app是否处于前台
     */
    public static boolean isAppForeground(Context context) {
        // The result is true only if a running process named after the package has
        // IMPORTANCE_FOREGROUND; a null process list counts as background.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
