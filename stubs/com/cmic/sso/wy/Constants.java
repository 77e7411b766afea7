// Stand-in for the China Mobile one-tap login SDK (not served): the parameter key of the app key.
package com.cmic.sso.wy;

public class Constants {
    public static final String APP_KEY = "appkey";
}
