/*
 * Gathers several record lists, a list of reward items, two TurntableInfo configs and a UserInfo
 * into one Serializable object. Added and used props share the RecordInfo type, and
 * exchange_config and turntable_config share TurntableInfo, so one view can show either pair. No
 * method writes a field, so values come from outside and are null or 0 when absent.
 */
package com.wellanix.agora.bean;

import com.alrirel.usermanager.model.UserInfo;

import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field makes earlier serialized forms fail to read. Serializing also needs the held UserInfo
 * and the List implementations to be serializable, or writeObject throws NotSerializableException.
 */
public class RewardInfo implements java.io.Serializable {
    private List<RecordInfo> add_prop_list;
    private TurntableInfo exchange_config;
    private List<RewardItemInfo> list;
    private TurntableInfo turntable_config;
    private List<RecordInfo> use_prop_list;
    private UserInfo user_info;

    public List<RecordInfo> getAdd_prop_list() {
        return add_prop_list;
    }

    public TurntableInfo getExchange_config() {
        return exchange_config;
    }

    public List<RewardItemInfo> getList() {
        return list;
    }

    public TurntableInfo getTurntable_config() {
        return turntable_config;
    }

    public List<RecordInfo> getUse_prop_list() {
        return use_prop_list;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    /**
     * create_time is kept as a String and is not parsed here.
     */
    public static class RecordInfo implements java.io.Serializable {
        private String create_time;
        private int num;
        private String title;

        public String getCreate_time() {
            return create_time;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * images is a single String even though the name is plural.
     */
    public static class RewardItemInfo implements java.io.Serializable {
        private String gift_name;
        private int id;
        private String images;
        private int num;
        private String type_name;

        public String getGift_name() {
            return gift_name;
        }

        public int getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public int getNum() {
            return num;
        }

        public String getType_name() {
            return type_name;
        }
    }

    /**
     * status is an int that reads 0 when absent.
     */
    public static class TurntableInfo implements java.io.Serializable {
        private String banner_url;
        private String h5_url;
        private int status;

        public String getBanner_url() {
            return banner_url;
        }

        public String getH5_url() {
            return h5_url;
        }

        public int getStatus() {
            return status;
        }
    }
}
