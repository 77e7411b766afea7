/*
 * Maps the JSON keys "daily" and "newcomer" onto two TaskBean lists through Gson's SerializedName;
 * either list stays null when its key is absent.
 */
package com.garvidor.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskInfoResp {

    @SerializedName("daily")
    private List<TaskBean> dailyTask;
    @SerializedName("newcomer")
    private List<TaskBean> newbieTask;

    public List<TaskBean> getDailyTask() {
        return dailyTask;
    }

    public List<TaskBean> getNewbieTask() {
        return newbieTask;
    }

    public void setDailyTask(List<TaskBean> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public void setNewbieTask(List<TaskBean> newbieTask) {
        this.newbieTask = newbieTask;
    }
}
