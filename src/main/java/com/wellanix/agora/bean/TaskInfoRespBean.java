package com.wellanix.agora.bean;

import java.util.List;

/**
 * Groups tasks into three lists: daily, live and newcomer. Each TaskEntity holds button data,
 * completion text, a condition count, a status and the task's rewards as TaskGiftEntity entries.
 * All values are read-only here, so they reflect the data as received.
 */
public class TaskInfoRespBean {
    private List<TaskEntity> daily;
    private List<TaskEntity> live;
    private List<TaskEntity> newcomer;

    public List<TaskEntity> getDaily() {
        return daily;
    }

    public List<TaskEntity> getLive() {
        return live;
    }

    public List<TaskEntity> getNewcomer() {
        return newcomer;
    }

    /**
     * btn_type and record_status are ints whose meanings are not checked here; condition_num is
     * the count a task requires.
     */
    public static class TaskEntity {
        private String btn_title;
        private int btn_type;
        private String complete_text;
        private int condition_num;
        private String icon_url;
        private String jump_page;
        private int record_status;
        /**
         * reward_list is returned by reference and is null when absent, so check it before looping
         * over rewards.
         */
        private List<TaskGiftEntity> reward_list;
        private int task_id;
        private String title;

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

        public List<TaskGiftEntity> getReward_list() {
            return reward_list;
        }

        public int getTask_id() {
            return task_id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds one reward line of icon, int num and title.
     */
    public static class TaskGiftEntity {
        private String icon;
        private int num;
        private String title;

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }
    }
}
