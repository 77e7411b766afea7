/*
 * Keeps a local copy of the beauty settings: the enabled flag, a level for each option and the
 * selected filter. loadBeautySettings fills it from BeautyManager. EventBus events from the beauty
 * controls update it, and applyBeautySettings writes it back. The presenter registers with the
 * default EventBus in its constructor and unregisters in onDestroy, so the event handlers only
 * fire between those two calls. joinLiveRoom and createLiveRoom call the room service with a
 * loading view shown until either callback hides it. A join opens LiveRoomActivity and closes this
 * page, while a create hands the result to the view.
 */
package com.evdedex.business.openliveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveProjectBean;
import com.evdedex.business.live.liveroom.LiveRoomActivity;
import com.weldetec.agora.bean.BeautyFilterItem;
import com.weldetec.agora.bean.BeautyOptionsItem;
import com.weldetec.agora.event.ResetBeautyOptionsEvent;
import com.weldetec.agora.event.UpdateBeautyOptionsEvent;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import livekit.core.feature.manager.BeautyManager;
import livekit.core.feature.option.BeautyOption;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenLiveRoomPresenter extends BaseMvpPresenter<OpenLiveRoomView> implements OpenLiveRoomActions {

    /**
     * Stays false until loadBeautySettings reads the stored value, so applying before loading
     * turns beauty off.
     */
    private boolean beautyEnabled;

    /**
     * Starts empty, so applying before loading sets no levels. A load fills every option, and a
     * type-0 update event changes one option at a time.
     */
    HashMap<BeautyOption, Float> beautyLevels = new HashMap<>();

    /**
     * Null means no filter is chosen, and applyBeautySettings then leaves the manager's filter
     * untouched.
     */
    private BeautyFilterItem selectedFilter;

    public OpenLiveRoomPresenter(Context context, OpenLiveRoomView view) {
        super(context, view);
        // Registration lets the @Subscribe methods below receive events. It must be matched by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void applyBeautySettings() {
        // Writes in a fixed order: the enabled flag first, then each stored level, then the filter
        // if one is set.
        BeautyManager.setBeautyEnabled(mContext, beautyEnabled);
        Set<BeautyOption> optionSet = beautyLevels.keySet();
        Iterator<BeautyOption> iterator = optionSet.iterator();
        while (iterator.hasNext()) {
            BeautyOption option = iterator.next();
            Float value = beautyLevels.get(option);
            // Entries holding a null value are skipped rather than unboxed.
            if (null != value) {
                BeautyManager.setBeautyLevel(mContext, option, value.floatValue());
            }
        }
        if (null != selectedFilter) {
            BeautyManager.setBeautyFilter(mContext, selectedFilter);
        }
    }

    @Override
    public void loadBeautySettings() {
        // Overwrites all local state from BeautyManager and mirrors each level to the view, so the
        // map and the controls agree with the stored settings.
        beautyEnabled = BeautyManager.isBeautyEnabled(mContext);
        final BeautyOption[] options = BeautyOption.values();
        for (int i = 0; i < options.length; i++) {
            final BeautyOption option = options[i];
            final float beautyLevel = BeautyManager.getBeautyLevel(mContext, option);
            beautyLevels.put(option, beautyLevel);
            mView.setBeautyProgress(option, beautyLevel);
        }
        selectedFilter = BeautyManager.getBeautyFilter(mContext);
        if (null != selectedFilter) {
            // The view always gets 1.0 as the intensity, because no per-filter intensity is read
            // here.
            mView.setFilterIntensity(selectedFilter, 1.0f);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void joinLiveRoom(String roomId) {
        // Shown before the request. Both handleException and handleResult hide it again.
        mView.showLoadingView();
        // The service response is mapped through dataTransformer, and the observer consumes the
        // result as a LiveProjectBean.
        AnchorFightingService.joinRoom(roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<LiveProjectBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // A failure is only logged and the loading view hidden; nothing else is
                        // reported from here.
                        Log.d(StringDecoder.decode(""), message);
                        mView.hideLoadingView();
                    }
                    @Override
                    public void handleResult(LiveProjectBean liveProjectBean) {
                        mView.hideLoadingView();
                        //跳转直播间
                        Intent intent = new Intent(mContext,LiveRoomActivity.class);
                        intent.putExtra(StringDecoder.decode(""),liveProjectBean.getRoom_id());
                        intent.putExtra(StringDecoder.decode(""),liveProjectBean.getRecord_id());
                        intent.putExtra(StringDecoder.decode(""),liveProjectBean.getAgora_url());
                        mContext.startActivity(intent);
                        // Closing after startActivity removes this page once the live room has
                        // been launched.
                        mView.closeCurrPage();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void createLiveRoom() {
        mView.showLoadingView();
        // Unlike joinLiveRoom, this does not navigate: the view's onRoomCreated decides what
        // happens with the new room.
        AnchorFightingService.createRoom()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<LiveProjectBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LiveProjectBean liveProjectBean) {
                        mView.hideLoadingView();
                        mView.onRoomCreated(liveProjectBean);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup and stops events reaching a presenter whose view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent event) {
        loadBeautySettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        // Type 0 carries one option's level and type 1 carries a filter choice. Any other type is
        // ignored.
        int type = event.getType();
        if (type == 0) {
            BeautyOptionsItem bean = event.getBeautyOptionsItem();
            if (null != bean) {
                // Stored so the next applyBeautySettings writes it, and echoed to the view so its
                // control matches.
                beautyLevels.put(bean.getBeautyOptionTabItem(), bean.getProgress());
                mView.setBeautyProgress(bean.getBeautyOptionTabItem(), bean.getProgress());
            }
        } else if (1 == type) {
            // Assigned even when null, which makes later applies skip the filter.
            selectedFilter = event.getBeautyFilterItem();
            if (selectedFilter != null) {
                mView.setFilterIntensity(selectedFilter, 1.0f);
            }
        }
    }
}
