/*
 * Holds a current value with its tag name and unit, plus a list of task tips. In each tip, num,
 * record_status and last can be changed after the tip is built, so callers can adjust progress and
 * mark an entry without rebuilding the list. The outer object itself has no setters.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class ReceiveInfo {
    /**
     * current_val is an int and unit a separate String, so the displayed amount is these two put
     * together.
     */
    private int current_val;
    private String tag_name;
    private List<TaskTipInfo> task_list;
    private String unit;

    public int getCurrent_val() {
        return current_val;
    }

    public String getTag_name() {
        return tag_name;
    }

    public List<TaskTipInfo> getTask_list() {
        return task_list;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Tips are held by reference in task_list, so setters called on an element change the list
     * returned by getTask_list.
     */
    public static class TaskTipInfo {
        private String icon_url;
        private int num;
        private int record_status;
        private String remark;
        private int task_id;
        /**
         * last is never filled from the constructor; it is false until setLast is called, for
         * instance on the final element.
         */
        private boolean last;

        public String getIcon_url() {
            return icon_url;
        }

        public int getNum() {
            return num;
        }

        /**
         * Overwrites the count with no range check, so negative values are kept as given.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public int getRecord_status() {
            return record_status;
        }

        public void setRecord_status(int record_status) {
            this.record_status = record_status;
        }

        public String getRemark() {
            return remark;
        }

        public int getTask_id() {
            return task_id;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
