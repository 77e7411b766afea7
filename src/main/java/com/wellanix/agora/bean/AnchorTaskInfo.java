/*
 * Groups three task lists, daily_task, new_task and week_task, all of the same ReceiveInfo type,
 * together with a UserInfo and a config holding two int statuses. Every member is a read-only
 * getter over a private field.
 */
package com.wellanix.agora.bean;

import com.alrirel.usermanager.model.UserInfo;

import java.util.List;

public class AnchorTaskInfo {
    private ConfigEntity config;
    private List<ReceiveInfo> daily_task;
    private List<ReceiveInfo> new_task;
    private UserInfo user_info;
    private List<ReceiveInfo> week_task;

    public ConfigEntity getConfig() {
        return config;
    }

    public List<ReceiveInfo> getDaily_task() {
        return daily_task;
    }

    public List<ReceiveInfo> getNew_task() {
        return new_task;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<ReceiveInfo> getWeek_task() {
        return week_task;
    }

    /**
     * Has only getters; both statuses stay 0 until filled.
     */
    public static class ConfigEntity {
        private int newer_status;
        private int status;

        public int getNewer_status() {
            return newer_status;
        }

        public int getStatus() {
            return status;
        }
    }
}
