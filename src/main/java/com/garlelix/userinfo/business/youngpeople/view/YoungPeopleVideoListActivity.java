/*
 * Shows a list of videos and limits how long and at what hours the screen can be used.
 * initEventAndData connects the RecyclerView to a YoungPeopleVideoAdapter, fills it from
 * UserInfoApi.getYoungVideoList, and starts a 40-minute timer that opens YoungPeopleLongTimeDialog
 * in mode 1 with target 3. onResume opens the same dialog in mode 2 with target 4 whenever local
 * time is between 22:00 and 06:00. The back key does nothing, and the on-screen back button opens
 * the password screen with target 4.
 */
package com.garlelix.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.gartatia.tool.LogUtil;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetYoungVideoListRespBean;
import com.garlelix.userinfo.business.youngpeople.YoungPeopleVideoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class YoungPeopleVideoListActivity extends YRBaseActivity
        implements MsgNotificationPermission,
        CallVideoPermission,
        AccessPermission,
        LiveInvitePermission {
    private YoungPeopleVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Static, so one timer handle is shared by every instance of this screen and by the static
     * cancelTimer; each startTimer call replaces the handle stored by an earlier call.
     */
    private static Disposable timerDisposable;

    /**
     * All four permission checks return false, so the screen refuses video calls, live invites,
     * message notifications and the general access check.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowed(HashMap<String, String> param) {
        return false;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_youngpeople_video_list;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_user_list);
        adapter = new YoungPeopleVideoAdapter(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 获取视频列表数据
        UserInfoApi.getYoungVideoList()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<List<GetYoungVideoListRespBean.VideoList>>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String error) {
                        LogUtil.log(e.getMessage());
                    }

                    // The adapter's data is replaced with the list produced by dataTransformer; a
                    // failed request only logs and leaves the list unchanged.
                    @Override
                    public void handleResult(List<GetYoungVideoListRespBean.VideoList> videoLists) {
                        adapter.setNewData(videoLists);
                    }
                });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the password screen opens, because this activity is
                // not finished here.
                if (adapter != null) {
                    adapter.onPause();
                }
                UserInfoNavigator.openYoungPeoplePassword(mContext, 4, "");
            }
        });

        startTimer();
    }


    /**
     * 启动一个40分钟的计时器,到时弹出提示框
     */
    public void startTimer() {
        // Emits once after 40 minutes; onNext shows the mode 1 dialog, and the onComplete that
        // follows disposes the handle.
        Observable.timer(40, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onNext(Long value) {
                        showVideoTipDialog(1, 3);
                    }

                    @Override
                    public void onComplete() {
                        cancelTimer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelTimer();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the Disposable here lets onDestroy and cancelTimer stop a timer
                        // that has not fired yet.
                        timerDisposable = d;
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so it cannot fire afterwards; because the handle
        // is static, this also cancels a timer started by another instance.
        cancelTimer();
        super.onDestroy();
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen during the night shows the mode 2
        // dialog again each time.
        if (isInTimeRange(22, 0, 6, 0)) {
            showVideoTipDialog(2, 4);
        }
    }

    private void showVideoTipDialog(int mode, int target) {
        YoungPeopleLongTimeDialog.newInstance(mode, target)
                .show(getSupportFragmentManager(), YoungPeopleLongTimeDialog.class.getSimpleName());
    }

    /**
     * 判断当前时间是否在指定的时间范围内
     */
    public static boolean isInTimeRange(int startHour, int startMin, int endHour, int endMin) {
        // One timestamp feeds all three Time values, so start and end share today's date and the
        // current seconds, and only their hour and minute are replaced.
        long nowTimeMillis = System.currentTimeMillis();

        //当前时间
        Time now = new Time();
        now.set(nowTimeMillis);

        //开始时间
        Time startTime = new Time();
        startTime.set(nowTimeMillis);
        startTime.hour = startHour;
        startTime.minute = startMin;

        //结束时间
        Time endTime = new Time();
        endTime.set(nowTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // 考虑到当前时间在两天内的范围情况
        if (!startTime.before(endTime)) {
            //开始时间昨日本时间
            startTime.set(startTime.toMillis(true) - 24 * 60 * 60 * 1000);
            // For the range 22:00 to 06:00 checked at 03:00, start becomes yesterday 22:00 and end
            // is today 06:00; now lies between them, so the result is true.
            if (!now.before(startTime) && !now.after(endTime)) {
                return true;
            }
            //开始时间恢复为今日本时间
            startTime.set(startTime.toMillis(true) + 24 * 60 * 60 * 1000);
            // At 23:00 the first test fails because now is after 06:00, but now is not before
            // today's 22:00, so this returns true; at 12:00 both tests fail. Equal start and end
            // times take this branch and match every time of day.
            if (!now.before(startTime)) {
                return true;
            }
        } else {
            //当日本时间
            if (!now.before(startTime) && !now.after(endTime)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Disposes only when a handle exists and is not yet disposed, so calls from onComplete,
     * onError and onDestroy can arrive in any order without effect after the first.
     */
    public static void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
