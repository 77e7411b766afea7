/*
 * Holds one account record as three unparsed strings: amount, content text and time.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class AccountData {
    private String amount;
    private String content;
    private String time;

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

}
