/*
 * Holds the order-creation result that RechargePresenterImpl passes to RechargeView.handlePayInfo;
 * mode picks the branch.
 */
package com.garvidor.pay.bean;

/**
 * 下单结果：mode 为 1 时走 H5（按 h5_open_type 打开 info.url），否则按 ident 调起支付
 */
public class PayInfoResp {
    private int mode;
    private String ident;
    private int h5_open_type;
    private String referrer;
    private GetPayInfoBeanRespBean info;

    public int getMode() { return mode; }
    public String getIdent() { return ident; }
    public int getH5OpenType() { return h5_open_type; }
    public String getReferrer() { return referrer; }
    public GetPayInfoBeanRespBean getInfo() { return info; }
}
