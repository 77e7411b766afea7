package com.welletec.base.network;

import com.dralefen.StringDecoder;

/**
 * Business error codes of the app's server that pages react to (codes are hidden like the other protocol strings).
 */
public enum NetworkErrorCode {
    NETWORK_ERROR_BALANCE_NOT_ENOUGH(StringDecoder.decode("")),
    NETWORK_ERROR_FIRST_RECHARGE(StringDecoder.decode("")),
    NETWORK_ERROR_PAY_NOT_ENOUGH(StringDecoder.decode("")),
    NETWORK_ERROR_PAY_WRONG(StringDecoder.decode("")),
    NETWORK_ERROR_REFUSED(StringDecoder.decode("")),
    NETWORK_ERROR_SHOW_MSG(StringDecoder.decode(""));

    private final String type;

    NetworkErrorCode(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
