package com.wellanix.agora.bean;


public class LiveTaskBean {
    private int condition_num;
    private int record_status;
    private int task_id;

    public int getCondition_num() {
        return condition_num;
    }

    public int getRecord_status() {
        return record_status;
    }

    public int getTask_id() {
        return task_id;
    }
}
