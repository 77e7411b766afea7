/*
 * Opens the live room the viewer chose, given the record id in the launching Intent. A LiveProxy
 * supplies the room view, which goes into the page's container, and it receives every lifecycle,
 * result, configuration and back event. The room is looked up first in the list that the sticky
 * RefreshLiveRoomSlideEvent put in slideList. If it is not there, the list is fetched from the
 * server and the lookup runs again. A new Intent removes the current room and repeats the same
 * lookup.
 */
package com.wellanix.agora.business.live.livelist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dralefen.StringDecoder;
import com.evdedex.agora.R;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveSlideBean;
import com.wellanix.agora.business.live.livebase.LiveProxy;
import com.wellanix.agora.event.RefreshLiveRoomSlideEvent;
import com.wellanix.agora.live.api.AnchorFightingService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The viewer's live room: hosts the room page of {@link LiveProxy} (PortraitLiveManager) and hands
 * it the room of the record id it was opened with, from the rooms the list handed on or the server.
 */
public class LiveSlideDetailActivity extends YRBaseActivity<BasePresenter> {

    /**
     * Created once in initEventAndData; the later callbacks assume it is not null.
     */
    private LiveProxy liveProxy;
    /**
     * Kept in a field so that the server callback can search the list for the id requested most
     * recently.
     */
    private String recordId;
    /**
     * Rooms from the sticky event or from the last server reply; null until one of them arrives.
     */
    private List<LiveItemBean> slideList;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_live_slide_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        FrameLayout container = findViewById(R.id.fl_live_slide_container);
        liveProxy = new LiveProxy(this);
        ViewGroup roomView = liveProxy.getRootView();
        container.addView(roomView);
        // The sticky event is delivered as soon as this registers, on this main thread, so
        // slideList is filled before openRoom runs.
        EventBus.getDefault().register(this);
        openRoom(getIntent());
    }

    private void openRoom(Intent intent) {
        // A missing extra gives a null id; find then falls back to the first room.
        recordId = intent.getStringExtra(StringDecoder.decode(""));
        LiveItemBean item = find(slideList, recordId);
        if (item != null) {
            liveProxy.onAdd(item);
            return;
        }
        // Reached only when the known list lacks the room. On a failed request nothing is added.
        AnchorFightingService.enterRoom(recordId)
                .map(ResponseTransformers.<LiveSlideBean>dataTransformer())
                .subscribeWith(new SimpleObserver<LiveSlideBean>(this) {
                    @Override
                    public void handleResult(LiveSlideBean data) {
                        // The reply replaces the list as well, so a later Intent can find its room
                        // locally.
                        slideList = data.getList();
                        LiveItemBean room = find(slideList, recordId);
                        if (room != null) {
                            liveProxy.onAdd(room);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    /**
     * Finds the room whose record id matches; null for a null or empty list.
     */
    private static LiveItemBean find(List<LiveItemBean> list, String recordId) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (LiveItemBean bean : list) {
            if (bean != null && TextUtils.equals(bean.getRecord_id(), recordId)) {
                return bean;
            }
        }
        // With no id, the first room is returned. With list [A "7", B "9"], id "9" returns B at
        // the loop, id "5" returns null, and id null or "" returns A.
        return TextUtils.isEmpty(recordId) ? list.get(0) : null;
    }

    /**
     * Sticky subscription, so a list posted before this page opened still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSlideList(RefreshLiveRoomSlideEvent event) {
        slideList = event.getListData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new Intent.
        setIntent(intent);
        liveProxy.onNewIntent(intent);
        // The old room is removed before openRoom adds the new one.
        liveProxy.onRemove();
        openRoom(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        liveProxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        liveProxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveProxy.onResume();
    }

    @Override
    protected void onPause() {
        // During pause and stop the room is told before the activity's own work; during start and
        // resume it is told after.
        liveProxy.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        liveProxy.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        liveProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        liveProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        liveProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the room page alone decides what back does.
        liveProxy.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no list event reaches a destroyed room.
        EventBus.getDefault().unregister(this);
        liveProxy.onDestroy();
        super.onDestroy();
    }
}
