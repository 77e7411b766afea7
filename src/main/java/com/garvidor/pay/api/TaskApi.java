package com.garvidor.pay.api;

import com.garvidor.pay.bean.GetUserLevelInfoRespBean;
import com.garvidor.pay.bean.LevelCardBean;
import com.garvidor.pay.bean.RechargeInfoRespBean;
import com.garvidor.pay.bean.TaskInfoResp;
import com.alrirel.usermanager.model.BaseNewRespBean;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2;

public interface TaskApi {

    @kkbmmbmbbmb_2
    @kbbbbbkbb("/v1/task/info")
    mbkkkbb<BaseNewRespBean<TaskInfoResp>> getTaskInfo(@kbkbkbbbbmb_2("scene") int scene);

    @kkbmmbmbbmb_2
    @kbbbbbkbb("/v1/task/recharge-reward")
    mbkkkbb<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(@kbkbkbbbbmb_2("a_id") String id);

    @mmbkmmm_2("/v1/task/recharge-info")
    mbkkkbb<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();


    @mmbkmmm_2("/v1/user-level/info")
    mbkkkbb<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo();


    /**
     * 领取等级奖励
     */
    @kkbmmbmbbmb_2
    @kbbbbbkbb("/v1/user-level/reward")
    mbkkkbb<BaseNewRespBean<List<LevelCardBean>>> getUserLevelReward(@kbkbkbbbbmb_2("a_id") String id);

    /**
     * 领取任务奖励
     * @param scene 场景
     * @param id 任务id
     */
    @kkbmmbmbbmb_2
    @kbbbbbkbb("/v1/task/reward")
    mbkkkbb<BaseNewRespBean<TaskInfoResp>> getTaskReward(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("task_id") int id);
}
