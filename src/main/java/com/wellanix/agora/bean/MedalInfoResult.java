/*
 * Wraps a received count and a list of medal entries, each with icon, name and gift icon.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class MedalInfoResult {
    private String received_num;
    private List<MedalInfo> list;

    public String getReceived_num() {
        return received_num;
    }

    public List<MedalInfo> getList() {
        return list;
    }

    public static class MedalInfo {
        private String icon;
        private String name;
        private String gift_icon;

        public String getGift_icon() {
            return gift_icon;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
