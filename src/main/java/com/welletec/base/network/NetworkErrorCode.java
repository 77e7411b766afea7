package com.welletec.base.network;

/**
 * Business error codes of the app's API that pages answer in their own way (recharge offers, refusals, messages).
 */
public class NetworkErrorCode {
    public static final Code NETWORK_ERROR_BALANCE_NOT_ENOUGH = new Code("1001");
    public static final Code NETWORK_ERROR_FIRST_RECHARGE = new Code("1002");
    public static final Code NETWORK_ERROR_REFUSED = new Code("1003");
    public static final Code NETWORK_ERROR_SHOW_MSG = new Code("1004");
    public static final Code NETWORK_ERROR_PAY_NOT_ENOUGH = new Code("1005");
    public static final Code NETWORK_ERROR_PAY_WRONG = new Code("1006");

    /** One code, as the error code string a request fails with. */
    public static final class Code {
        private final String type;

        Code(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
