/*
 * Holds a single record id that reads 0 when absent.
 */
package com.alrirel.usermanager.model;

import java.util.List;

public class GetAnchorStatusRespBean {
    private int record_id;

    public int getRecord_id() {
        return record_id;
    }

}
