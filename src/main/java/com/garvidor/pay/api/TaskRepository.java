package com.garvidor.pay.api;

import com.garvidor.pay.bean.GetUserLevelInfoRespBean;
import com.garvidor.pay.bean.LevelCardBean;
import com.garvidor.pay.bean.RechargeInfoRespBean;
import com.garvidor.pay.bean.TaskInfoResp;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseNewRespBean;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mbbmkmmm.syberen_2;
import kbkbkbbbbmb.mbkkkmmk.mbkkbmbbbmbkb.syberen.mbkkkmmk_2;

public class TaskRepository {

    private static TaskApi getService() {
        return NetworkClient.getInstance().create(TaskApi.class);
    }

    public static mbkkkbb<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        return getService().getRechargeInfo().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<TaskInfoResp>> getTaskInfo(int scene) {
        return getService().getTaskInfo(scene).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<TaskInfoResp>> getTaskReward(int scene ,int id) {
        return getService().getTaskReward(scene,id).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    public static mbkkkbb<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo() {
        return getService().getUserLevelInfo().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(String id) {
        return getService().getRechargeReward(id).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<List<LevelCardBean>>> getUserLevelReward(String id) {
        return getService().getUserLevelReward(id).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

}
