/*
 * Holds the parsed recharge page: balance and page-level flags at the top, then one PaymentData
 * per payment method, each with its own list of RechargeAmountData tiers. There are only getters,
 * so every value comes from parsing. Under Gson's default mapping the field names are the JSON
 * keys, so renaming a field changes which key it reads.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * 充值页数据：余额、支付方式及各自的充值档位
 */
public class GetRechargeInfoRespBean {
    private String balance;
    /**
     * A String, the same type as PaymentData.payment_type, so the two can be matched with equals.
     */
    private String default_pay_type;
    private String recharge_offer_flag_text;
    private String recharge_offer_pay_type;
    private String wechat_quota_solve;
    private int isFistCalls;
    private List<PaymentData> payment_lists;

    public String getBalance() { return balance; }
    public String getDefault_pay_type() { return default_pay_type; }
    public String getRecharge_offer_flag_text() { return recharge_offer_flag_text; }
    public String getRecharge_offer_pay_type() { return recharge_offer_pay_type; }
    public String getWechat_quota_solve() { return wechat_quota_solve; }
    public int getIsFistCalls() { return isFistCalls; }
    public List<PaymentData> getPayment_lists() { return payment_lists; }

    public static class PaymentData {
        private String name;
        private String payment_type;
        private String icon;
        private String icon_gray;
        private String pay_url;
        /**
         * Tiers are nested under each payment method rather than shared at page level.
         */
        private List<RechargeAmountData> recharge_amount_lists;

        public String getName() { return name; }
        public String getPayment_type() { return payment_type; }
        public String getIcon() { return icon; }
        public String getIcon_gray() { return icon_gray; }
        public String getPay_url() { return pay_url; }
        public List<RechargeAmountData> getRecharge_amount_lists() { return recharge_amount_lists; }
    }

    public static class RechargeAmountData {
        private int recharge_id;
        private String gold;
        private String price;
        private int is_first;
        /**
         * RechargeAmountAdapter shows tv_amount_first only when is_first is 1. It sets gold and
         * price as text exactly as they arrive.
         */
        private int is_recommend;

        public int getRecharge_id() { return recharge_id; }
        public String getGold() { return gold; }
        public String getPrice() { return price; }
        public int getIs_first() { return is_first; }
        public int getIs_recommend() { return is_recommend; }
    }
}
