/*
 * Response bean adding a status int, a report int, a remark and a QQ contact string to the fields
 * BaseRespBean supplies; it is a plain getter and setter holder with no logic.
 */
package com.dralefen.main.bean;

import com.alrirel.usermanager.model.BaseRespBean;

public class GoddessAuthResultRespBean extends BaseRespBean {
    /**
     * Status and report are raw ints with no range checks here; when never set they read as 0.
     */
    private int goddess_status;     //女神认证状态
    private int is_report;          //是否上报
    private String remark;
    private String service_qq;      //客服QQ

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getIs_report() {
        return is_report;
    }

    public String getRemark() {
        return remark;
    }

    public String getService_qq() {
        return service_qq;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }
}
