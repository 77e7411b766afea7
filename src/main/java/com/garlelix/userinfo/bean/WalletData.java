/*
 * Holds the balance as a string, so callers must parse it before any arithmetic.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class WalletData {
    private String balance;

    public String getBalance() {
        return balance;
    }


}
