/*
 * Provides a static facade over TaskApi. Each method creates the service from the shared
 * NetworkClient and returns an Observable that runs its request on the io scheduler and delivers
 * results on the Android main thread. Nothing is cached, and a request is made only when a caller
 * subscribes.
 */
package com.garvidor.pay.api;

import com.garvidor.pay.bean.GetUserLevelInfoRespBean;
import com.garvidor.pay.bean.LevelCardBean;
import com.garvidor.pay.bean.RechargeInfoRespBean;
import com.garvidor.pay.bean.TaskInfoResp;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaskRepository {

    /**
     * A service is requested from NetworkClient on every call; this class keeps no reference to
     * it.
     */
    private static TaskApi getService() {
        return NetworkClient.getInstance().create(TaskApi.class);
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        // subscribeOn(Schedulers.io()) sets where the HTTP call runs whatever its place in the
        // chain. observeOn makes onNext and onError arrive on the main thread, so subscribers can
        // update views directly.
        return getService().getRechargeInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<TaskInfoResp>> getTaskInfo(int scene) {
        return getService().getTaskInfo(scene).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * scene and id pass through unchanged as form fields scene and task_id.
     */
    public static Observable<BaseNewRespBean<TaskInfoResp>> getTaskReward(int scene ,int id) {
        return getService().getTaskReward(scene,id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo() {
        return getService().getUserLevelInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * id goes out as form field a_id.
     */
    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(String id) {
        return getService().getRechargeReward(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<List<LevelCardBean>>> getUserLevelReward(String id) {
        return getService().getUserLevelReward(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

}
