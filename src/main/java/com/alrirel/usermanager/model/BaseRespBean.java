package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Common answer of the app's API: code (200 = success) and message, with the error of a failed call.
 */
public class BaseRespBean implements Serializable {
    private int code;
    private String message;
    private int errorCode;
    private String errorMsg;
    private String successMsg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSuccessMsg() {
        return successMsg;
    }
}
