/*
 * Shows an app-update screen that reads the version, URLs, update notes and flags from the
 * launching Intent, or from saved state after recreation, and lets the user either pass the
 * download URL to AppUtils2.openUrl or download and install an APK. For the APK path, onClick
 * starts a DownloadThread that is given downloadCallback. When that callback's onStart receives a
 * download id, it polls DownloadManager every two seconds and feeds onProgress, onSuccess or
 * onFailure, which update the views on the UI thread. The disposable field holds the single active
 * poll, and disposeDownload cancels it before a new poll starts and when the activity is
 * destroyed.
 */
package com.welrevik.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.gartatia.tool.AppUtils2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AppUpdateActivity<T extends BasePresenter>  extends YRBaseActivity<T> implements View.OnClickListener{
    /**
     * These keys are used both to read the Intent in initEventAndData and to write and read the
     * Bundle in onSaveInstanceState, so each read must use the same key as its write; KEY_TYPE is
     * read only from the Intent and is never written to saved state.
     */
    public static final String KEY_TYPE = StringDecoder.decode("");
    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_DOWNLOAD_URL = StringDecoder.decode("");
    public static final String KEY_UPDATE_LOG = StringDecoder.decode("");
    public static final String KEY_FORCE = StringDecoder.decode("");
    public static final String KEY_PATCH_URL = StringDecoder.decode("");

    /**
     * View references are null until initView runs, so every click handler and download callback
     * depends on initView having completed first.
     */
    private ImageView closeButton;
    private TextView versionView;
    private TextView updateLogView;
    private Button updateButton;
    private ViewGroup progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    private String versionName;
    private String downloadUrl;
    private String updateLog;
    /**
     * When this equals the decoded constant checked in initView, the close button is hidden and
     * gets no click listener.
     */
    private String forceFlag;
    private String patchUrl;
    private String updateType;

    //apk文件
    private File apkFile;
    /**
     * This is the latest download started from onClick; it is cancelled before a replacement
     * starts and when the close button is pressed.
     */
    private DownloadThread downloadTask;
    /**
     * This is the subscription of the progress poll, stored in onSubscribe and cleared to null by
     * disposeDownload.
     */
    private Disposable disposable;

    /**
     * This must run after the string fields are filled, because it reads forceFlag, versionName
     * and updateLog to set up the screen.
     */
    private void initView(){
        closeButton = findViewById(R.id.iv_close);
        versionView = findViewById(R.id.tv_new_version);
        updateLogView = findViewById(R.id.tv_update_log);
        updateButton = findViewById(R.id.btn_update);
        progressLayout = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.pb_progress);
        progressText =findViewById(R.id.tv_progress);

        if((StringDecoder.decode("")).equals(forceFlag)){
            closeButton.setVisibility(View.GONE);
        }else{
            closeButton.setOnClickListener(this);
        }

        //更新内容
        versionView.setText(versionName);
        updateLogView.setText(updateLog);
        updateButton.setOnClickListener(this);

        apkFile = ApkUpdater.getApkFile(versionName);
        // If installExistingApk returns true for this version, only the button label changes here;
        // onClick repeats the same check before deciding to install or download.
        if(ApkUpdater.installExistingApk(this, versionName)){
            updateButton.setText(StringDecoder.decode(""));
        }
    }

    /**
     * Setting the field to null after disposing makes repeated calls harmless; it is reached from
     * onSuccess, onError, onStart and onDestroy.
     */
    private void disposeDownload(){
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_app_activity_force_update;
    }

    @Override
    protected T initPresenter() {
        // No presenter is created; all update logic lives in this activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The Intent is read first so that, after recreation, the saved Bundle below can overwrite
        // the values.
        Intent intent=getIntent();
        versionName = intent.getStringExtra(KEY_VERSION);
        downloadUrl = intent.getStringExtra(KEY_DOWNLOAD_URL);
        updateLog = intent.getStringExtra(KEY_UPDATE_LOG);
        forceFlag = intent.getStringExtra(KEY_FORCE);
        patchUrl = intent.getStringExtra(KEY_PATCH_URL);
        updateType = intent.getStringExtra(KEY_TYPE);

        //如果是意外退出，恢复之前状态
        if(savedInstanceState != null){
            // Saved values replace the Intent values, but updateType keeps its Intent value
            // because it is not saved.
            versionName = savedInstanceState.getString(KEY_VERSION);
            downloadUrl = savedInstanceState.getString(KEY_DOWNLOAD_URL);
            updateLog = savedInstanceState.getString(KEY_UPDATE_LOG);
            forceFlag = savedInstanceState.getString(KEY_FORCE);
            patchUrl = savedInstanceState.getString(KEY_PATCH_URL);
        }
        // This runs last so the views show the final values after any restore.
        initView();
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_update) {
                // If the type matches the decoded constant, the URL is handed off instead of
                // downloading; otherwise the APK flow below runs.
                if(updateType.equals(StringDecoder.decode("")))
                {
                    AppUtils2.openUrl(mContext,downloadUrl);
                }else
                {
                    // An APK already present is installed at once, using the verified install
                    // whenever a patchUrl was supplied.
                    if(ApkUpdater.installExistingApk(this, versionName)){
                        //已下载安装包则直接安装
                        if(patchUrl != null){
                            ApkUpdater.installApkVerified(mContext,apkFile,patchUrl);
                        }else{
                            ApkUpdater.installApk(mContext,apkFile);
                        }
                    }else {
                        //判断是否有网
                        if(!isNetworkAvailable(getApplicationContext()))
                        {
                            // With no network the method returns early, leaving the button visible
                            // so the user can tap again.
                            Toast.makeText(this,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //否则先开始下载
                        if(downloadTask != null){
                            // Cancelling the previous task first means only one DownloadThread
                            // started here is active at a time.
                            downloadTask.cancel();
                        }
                        if(patchUrl == null){
                            // A missing patchUrl is passed as an empty string, so DownloadThread
                            // always receives a non-null value.
                            downloadTask = new DownloadThread(this, versionName, downloadUrl, "", downloadCallback);
                        }else{
                            downloadTask = new DownloadThread(this, versionName, downloadUrl, patchUrl, downloadCallback);
                        }
                        downloadTask.start();
                        //修改UI
                        updateButton.setVisibility(View.GONE);
                        // The button is swapped for the progress row at 0 until the poll reports
                        // its first value.
                        progressLayout.setVisibility(View.VISIBLE);
                        progressText.setText(StringDecoder.decode(""));
                        progressBar.setProgress(0);
                    }
                }
        } else if (id == R.id.iv_close) {
                // The running download is cancelled before the screen closes.
                if(downloadTask != null){
                    downloadTask.cancel();
                }
                finish();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stopping the poll here keeps timer ticks from touching views after destruction.
        disposeDownload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            // Returning true consumes the back key so the system does not act on it; all other
            // keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前更新状态
        outState.putString(KEY_VERSION, versionName);
        // The same values read in initEventAndData are saved here so a recreated activity restores
        // them.
        outState.putString(KEY_DOWNLOAD_URL, downloadUrl);
        outState.putString(KEY_UPDATE_LOG, updateLog);
        outState.putString(KEY_FORCE, forceFlag);
        outState.putString(KEY_PATCH_URL, patchUrl);
    }
    /**
     * Each method posts its view changes through runOnUiThread; onNext already runs on the main
     * thread, where those updates run immediately.
     */
    private ApkUpdater.DownloadCallback downloadCallback = new ApkUpdater.DownloadCallback() {
        @Override
        //进度更新
        public void onProgress(int progress) {
            runOnUiThread(()->{
                // The label is built from a decoded prefix, the integer percentage and a decoded
                // suffix.
                progressText.setText(StringDecoder.decode("")+progress+StringDecoder.decode(""));
                progressBar.setProgress(progress);
            });
        }
        //下载失败
        @Override
        public void onFailure() {
            runOnUiThread(()->{
                // On failure the progress row is hidden and the button returns with a new label so
                // the user can retry.
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText(StringDecoder.decode(""));
            });
        }
        //下载完成、开始安装
        @Override
        public void onSuccess() {
            runOnUiThread(()->{
                // Progress is pinned to 100 before installing, and the install choice mirrors
                // onClick: verified when patchUrl is set.
                progressBar.setProgress(100);
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText(StringDecoder.decode(""));

                //安装apk
                if(patchUrl != null){
                    ApkUpdater.installApkVerified(mContext,apkFile,patchUrl);
                }else{
                    ApkUpdater.installApk(mContext,apkFile);
                }
            });
        }

        @Override
        public void onStart(long downloadId) {
            // Any earlier poll is disposed so a second onStart never leaves two timers running.
            disposeDownload();

            // The first tick arrives after two seconds and then every two seconds; observeOn
            // delivers ticks on the main thread so onNext can touch the views.
            Observable.interval(2L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }
                        @Override
                        public void onNext(Long aLong) {
                            // This skips a tick that was already queued when disposeDownload ran.
                            if (!disposable.isDisposed()){
                                // 查询下载进度
                                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                                Cursor cursor = null;
                                try {
                                    cursor = ((DownloadManager) getSystemService(StringDecoder.decode(""))).query(query);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        long thisSize = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                                        long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));

                                        // The multiplication is done in long before dividing so
                                        // partial progress survives; for example, 3,000,000 of
                                        // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                                        int progress = (int) (thisSize * 100L / totalSize);
                                        onProgress(progress);
                                        // Only an exact 100 counts as done; the poll is then
                                        // disposed so no further ticks call onSuccess again.
                                        if (progress == 100) {
                                            onSuccess();
                                            disposeDownload();
                                        }
                                    }
                                } finally {
                                    // The cursor is closed in finally, even when a column lookup
                                    // throws.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onComplete(){
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A stream error reports failure to the UI and stops the poll.
                            onFailure();
                            disposeDownload();
                        }
                    });
        }
    };

    /**
     * Returns false when there is no ConnectivityManager or no connected active network, and
     * returns true when querying the network throws.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if(connectivity != null){
            try{
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if(networkInfo != null&& networkInfo.isConnected()){
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }
}
