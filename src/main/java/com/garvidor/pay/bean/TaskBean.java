/*
 * Holds one task entry from a server response: TaskInfoResp declares lists of TaskBean that Gson
 * fills by field name, so the snake_case field names here are the JSON keys Gson matches. Each
 * field has a plain getter and setter with no checks, and reward_list nests RewardList items that
 * describe the rewards of a task.
 */
package com.garvidor.pay.bean;

import java.util.List;

public class TaskBean {

    private int task_id;
    private String title;
    private String icon_url;
    private int val;
    private int record_status;
    private String complete_text;
    private int btn_type;
    private String btn_title;
    private String jump_page;
    private int condition_num;
    /**
     * Null when the response omits the key, because the field has no initializer and Gson leaves
     * it unset, so callers that iterate it should check first.
     */
    private List<RewardList> reward_list;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives here, such as a string, a number
     * (as Double), a map or a list; callers must check its type before casting.
     */
    private Object remark;

    public String getBtn_title() {
        return btn_title;
    }

    public int getBtn_type() {
        return btn_type;
    }

    public String getComplete_text() {
        return complete_text;
    }

    public int getCondition_num() {
        return condition_num;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getJump_page() {
        return jump_page;
    }

    public int getRecord_status() {
        return record_status;
    }

    public Object getRemark() {
        return remark;
    }

    public List<RewardList> getReward_list() {
        return reward_list;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public int getVal() {
        return val;
    }

    public void setBtn_title(String btn_title) {
        this.btn_title = btn_title;
    }

    public void setBtn_type(int btn_type) {
        this.btn_type = btn_type;
    }

    public void setComplete_text(String complete_text) {
        this.complete_text = complete_text;
    }

    public void setCondition_num(int condition_num) {
        this.condition_num = condition_num;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setJump_page(String jump_page) {
        this.jump_page = jump_page;
    }

    public void setRecord_status(int record_status) {
        this.record_status = record_status;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setReward_list(List<RewardList> reward_list) {
        this.reward_list = reward_list;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVal(int val) {
        this.val = val;
    }

    /**
     * One reward of a task; it is static so Gson can create it without an enclosing TaskBean
     * instance.
     */
    public static class RewardList {

        private String title;
        private String icon;
        /**
         * A primitive int, so a missing num key reads as 0 rather than null.
         */
        private int num;

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
