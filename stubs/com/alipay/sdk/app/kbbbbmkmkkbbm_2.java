// Stand-in for the Alipay SDK's payment result hand-over (not served): the result text of the last payment, as the public result format.
package com.alipay.sdk.app;

public class kbbbbmkmkkbbm_2 {
    private static String result;

    /** Hands over the result of the payment in progress. */
    public static synchronized void mbkkkmmk(String value) {
        result = value;
    }

    public static String mbkkkmmk(int code, String memo, String value) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + value + "}";
    }

    /** The user left the payment. */
    public static String kbkbkbbbbmb() {
        kkbmmbmbbmb_2 status = kkbmmbmbbmb_2.d;
        return mbkkkmmk(status.a(), status.b(), "");
    }

    /** The payment's answer could not be read. */
    public static String kkbmmbmbbmb() {
        kkbmmbmbbmb_2 status = kkbmmbmbbmb_2.b;
        return mbkkkmmk(status.a(), status.b(), "");
    }
}
