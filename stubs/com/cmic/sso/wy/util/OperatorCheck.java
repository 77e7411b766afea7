// Stand-in for the China Mobile one-tap SDK (not served): the operator block list; this build holds no blocked operator.
package com.cmic.sso.wy.util;

public class OperatorCheck {
    public static boolean isBlockedOperator(String operator) {
        return false;
    }
}
