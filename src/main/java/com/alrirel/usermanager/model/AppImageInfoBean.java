/*
 * Groups image strings by page under recharge, live and login, and AppInitDataBean holds it as one
 * field. login is typed LaunchInfoRespBeanNew, which carries third-party ids rather than images.
 * Every nested type implements Serializable, because Java serialization of the parent would throw
 * NotSerializableException on any non-transient field that does not.
 */
package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Images of the app's promotions, by page.
 */
public class AppImageInfoBean implements Serializable {
    private RechargeImages recharge;
    private LiveImages live;
    private LaunchInfoRespBeanNew login;

    public RechargeImages getRecharge() {
        return recharge;
    }

    public LiveImages getLive() {
        return live;
    }

    public LaunchInfoRespBeanNew getLogin() {
        return login;
    }

    /**
     * Each of the five fields is one image string, null when it is not provided.
     */
    public static class RechargeImages implements Serializable {
        private String hycz;
        private String mbcz;
        private String mbcztc;
        private String mzcz;
        private String mzcztc;

        public String getHycz() {
            return hycz;
        }

        public String getMbcz() {
            return mbcz;
        }

        public String getMbcztc() {
            return mbcztc;
        }

        public String getMzcz() {
            return mzcz;
        }

        public String getMzcztc() {
            return mzcztc;
        }
    }

    /**
     * Holds one image string for the live page, null when absent.
     */
    public static class LiveImages implements Serializable {
        private String zbtjtc;

        public String getZbtjtc() {
            return zbtjtc;
        }
    }
}
