/*
 * Response payload for bindMobile and bindSms, holding just a message string.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class EmptyBean {
    private String message;

    public String getMessage() {
        return message;
    }

}
