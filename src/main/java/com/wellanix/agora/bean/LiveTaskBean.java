/*
 * Immutable-by-interface task record of four ints, condition_num, task_id, record_status and
 * btn_type, all set only in the constructor.
 */
package com.wellanix.agora.bean;


public class LiveTaskBean {
    private int condition_num;
    private int record_status;
    private int task_id;
    private int btn_type;

    /**
     * The argument order is condition_num, task_id, record_status, btn_type, which differs from
     * the field order. All four are ints, so swapped arguments still compile: new LiveTaskBean(5,
     * 12, 1, 0) sets task_id 12 and record_status 1.
     */
    public LiveTaskBean(int condition_num, int task_id, int record_status, int btn_type) {
        this.condition_num = condition_num;
        this.task_id = task_id;
        this.record_status = record_status;
        this.btn_type = btn_type;
    }

    public int getBtn_type() {
        return btn_type;
    }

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
