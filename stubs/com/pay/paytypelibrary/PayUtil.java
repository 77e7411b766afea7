// Stand-in for the cashier (multi-channel) payment SDK (not served): no cashier opens, so nothing is paid.
package com.pay.paytypelibrary;

import android.content.Context;

public class PayUtil {

    /**
     * The cashier would open for the order JSON and report back through onActivityResult; without it no
     * result comes back and the order stays unpaid.
     */
    public static void CashierPay(Context context, String orderJson) {
    }
}
