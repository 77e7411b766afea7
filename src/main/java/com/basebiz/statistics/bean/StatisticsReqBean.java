/*
 * Builds the request body for a statistics upload: a list of event objects, each filled only
 * through setters. There are no getters, so the values are read by code that reads fields
 * directly, such as a JSON serializer working from the field names.
 */
package com.basebiz.statistics.bean;

import java.util.List;

/**
 * Body of the behaviour-statistics upload: a batch of events.
 */
public class StatisticsReqBean {
    /**
     * Stays null until setData is called; nothing here tells a null list from an empty one.
     */
    private List<EventBean> data;

    public void setData(List<EventBean> data) {
        this.data = data;
    }

    /** One recorded event: its kind, where it happened and what it was done to. */
    public static class EventBean {
        private int type;
        private String moduleId;
        private String pageCurrent;
        private String pageAction;
        private int beObjType;
        private String beObjId;
        private String beObjScdId;

        public void setType(int type) {
            this.type = type;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setPageCurrent(String pageCurrent) {
            this.pageCurrent = pageCurrent;
        }

        public void setPageAction(String pageAction) {
            this.pageAction = pageAction;
        }

        public void setBeObjType(int beObjType) {
            this.beObjType = beObjType;
        }

        public void setBeObjId(String beObjId) {
            this.beObjId = beObjId;
        }

        public void setBeObjScdId(String beObjScdId) {
            this.beObjScdId = beObjScdId;
        }
    }
}
