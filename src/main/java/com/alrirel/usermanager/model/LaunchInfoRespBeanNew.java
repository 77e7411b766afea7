/*
 * Holds four third-party ids: separate WeChat ids for login and for pay, a QQ login id and a yidun
 * business id. It is read-only, and each id is null when absent. AppImageInfoBean holds it as
 * login.
 */
package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Third-party ids handed out at launch.
 */
public class LaunchInfoRespBeanNew implements Serializable {
    private String login_wechat_app_id;
    private String login_qq_app_id;
    private String pay_wechat_app_id;
    private String login_yidun_business_id;

    public String getLogin_wechat_app_id() {
        return login_wechat_app_id;
    }

    public String getLogin_qq_app_id() {
        return login_qq_app_id;
    }

    public String getPay_wechat_app_id() {
        return pay_wechat_app_id;
    }

    public String getLogin_yidun_business_id() {
        return login_yidun_business_id;
    }

}
