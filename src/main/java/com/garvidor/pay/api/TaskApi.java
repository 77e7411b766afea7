/*
 * Declares Retrofit endpoints for task info, task and level reward claims, recharge rewards and
 * user level data. TaskRepository wraps each of these with thread scheduling.
 */
package com.garvidor.pay.api;

import com.garvidor.pay.bean.GetUserLevelInfoRespBean;
import com.garvidor.pay.bean.LevelCardBean;
import com.garvidor.pay.bean.RechargeInfoRespBean;
import com.garvidor.pay.bean.TaskInfoResp;
import com.alrirel.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;

public interface TaskApi {

    /**
     * Task info is read with a form POST carrying scene. The task reward claim returns the same
     * TaskInfoResp type, so one handler can read both.
     */
    @FormUrlEncoded
    @POST("/v1/task/info")
    Observable<BaseNewRespBean<TaskInfoResp>> getTaskInfo(@Field("scene") int scene);

    /**
     * The id is sent as form field a_id, the same field name the level reward claim uses.
     */
    @FormUrlEncoded
    @POST("/v1/task/recharge-reward")
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(@Field("a_id") String id);

    /**
     * Shares RechargeInfoRespBean with getRechargeReward, so a claim response has the same shape
     * as a fresh read.
     */
    @GET("/v1/task/recharge-info")
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();


    /**
     * Returns a single info object, while the level reward claim returns a list of LevelCardBean.
     */
    @GET("/v1/user-level/info")
    Observable<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo();


    /**
     * 领取等级奖励
     */
    @FormUrlEncoded
    @POST("/v1/user-level/reward")
    Observable<BaseNewRespBean<List<LevelCardBean>>> getUserLevelReward(@Field("a_id") String id);

    /**
     * 领取任务奖励
     * @param scene 场景
     * @param id 任务id
     */
    @FormUrlEncoded
    @POST("/v1/task/reward")
    Observable<BaseNewRespBean<TaskInfoResp>> getTaskReward(@Field("scene") int scene, @Field("task_id") int id);
}
