// Stand-in for the cashier payment SDK's order result (not served): the fields the pay screens read.
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String tokenId;
    private String tradeUrl;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getTokenId() { return tokenId; }
    public String getTradeUrl() { return tradeUrl; }
    public String getWxAppId() { return wxAppId; }
    public String getGhOriId() { return ghOriId; }
    public String getPathUrl() { return pathUrl; }
    public String getMiniProgramType() { return miniProgramType; }
}
