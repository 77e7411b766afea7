/*
 * Carries one record_id string. It is read through its getter and never set by this class's own
 * code.
 */
package com.velvonix.messagecenter.bean;

public class IsLiveStatusBean {

    String record_id;

    public String getRecord_id() {
        return record_id;
    }
}
