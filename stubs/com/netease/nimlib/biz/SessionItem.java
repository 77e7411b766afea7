// Stand-in for the NetEase IM SDK internals (not served): another client of the account that is online, as the login answer lists it.
package com.netease.nimlib.biz;

public class SessionItem {
    private final String account;

    public SessionItem(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
