/*
 * Holds one boolean behind a getter named getPassword; it reads false until filled.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetYoungPasswordRespBean {
    private boolean password;

    public boolean getPassword() {
        return password;
    }

}
