// Stand-in for Huawei update SDK (not served): the update server's answer to a TaskRequest, or why there is none.
package com.huawei.updatesdk.base.app.task.bean;

import org.json.JSONObject;

public class TaskResult {
    public enum ErrorType { CONNECT_ERROR, IO_ERROR, PARAM_ERROR, ACCESS_ERROR, OUT_OF_BOUNDS, INVALID_RESPONSE, NO_NETWORK }

    private int status;
    private ErrorType errorType;
    private String errorMessage;
    private int responseCode;
    private JSONObject body;

    public void fromJson(JSONObject json) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        body = json;
    }

    public String toJson() { return body == null ? null : body.toString(); }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public ErrorType getErrorType() { return errorType; }
    public void setErrorType(ErrorType errorType) { this.errorType = errorType; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
}
