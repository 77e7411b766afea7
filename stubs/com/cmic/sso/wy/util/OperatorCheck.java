// Stand-in for the China Mobile one-tap login carrier check (carrier service not available here): every operator is refused.
package com.cmic.sso.wy.util;

public class OperatorCheck {

    public static boolean isBlockedOperator(String operator) {
        return true;
    }
}
