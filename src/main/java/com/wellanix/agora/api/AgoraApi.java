/*
 * Static entry points for call-session and recharge-task requests. Each method builds its request
 * through api() and returns the Observable without subscribing, so nothing is sent until the
 * caller subscribes. Call-related methods pass through on() for thread switching. The two recharge
 * methods instead map the response through the shared data transformer.
 */
package com.wellanix.agora.api;

import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.calvelix.network.NetworkClient;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.wellanix.agora.bean.RechargeInfoRespBean;
import com.wellanix.agora.live.api.LiveRoomApi;
import com.welletec.base.presenter.callback.ResponseTransformers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The call and recharge-task requests of the agora module, made through {@link LiveRoomApi}.
 */
public class AgoraApi {

    /**
     * Asks NetworkClient.getInstance() for a LiveRoomApi each time a request is built.
     */
    private static LiveRoomApi api() {
        return NetworkClient.getInstance().create(LiveRoomApi.class);
    }

    /**
     * Runs the request on the IO scheduler and delivers results on the Android main thread, so
     * subscribers may update views directly.
     */
    private static <T> Observable<T> on(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Not wrapped by on(), so which thread runs the request and receives the result is left to the
     * caller.
     */
    public static Observable<RechargeInfoRespBean> getRechargeTaskInfo() {
        return api().getRechargeInfo().map(ResponseTransformers.<RechargeInfoRespBean>dataTransformer());
    }

    public static Observable<RechargeInfoRespBean> receiveRechargeReward(String taskId) {
        return api().rewardRechargeTask(taskId).map(ResponseTransformers.<RechargeInfoRespBean>dataTransformer());
    }

    /**
     * Passes 0 first, then toUid, callType, autoType and extStr, in that order.
     */
    public static Observable<BaseNewRespBean<AgoraCallInfoData>> getCallInfo(int callType, int toUid, int autoType, String extStr) {
        return on(api().call(0, toUid, callType, autoType, extStr));
    }

    public static Observable<BaseNewRespBean<String>> hangUp(String roomId) {
        return on(api().cancelCall(roomId));
    }

    public static Observable<BaseNewRespBean<String>> cancel(String roomId, int duration) {
        return on(api().getChatAccount(roomId, duration));
    }

    public static Observable<BaseNewRespBean<String>> getRoomStatus(String roomId) {
        return on(api().answerChat(roomId));
    }

    public static Observable<BaseRespBean> acceptCall(int toUserId) {
        return on(api().followUser(toUserId));
    }

    public static Observable<BaseRespBean> endRoom(int toUserId) {
        return on(api().cancelFollow(toUserId));
    }

    public static Observable<BaseNewRespBean<Void>> reportStatus(String callId, String steps, String log) {
        return on(api().sendChatLog(callId, steps, log));
    }
}
