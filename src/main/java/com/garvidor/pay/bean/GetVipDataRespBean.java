/*
 * Holds the VIP page response: profile and VIP status text at the top, then one PaymentItem per
 * payment method, each with its own VipItem tiers. It follows the same method-then-tier nesting as
 * GetRechargeInfoRespBean, with VipItem in place of RechargeAmountData.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * VIP 页数据：到期时间、VIP 等级、支付方式及各自的 VIP 档位
 */
public class GetVipDataRespBean {
    private String nickname;
    private String avatar;
    private int vip_level;
    private String expire_time_text;
    /**
     * A String, the same type as PaymentItem.payment_type.
     */
    private String default_pay_type;
    private List<PaymentItem> payment_lists;

    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getVip_level() { return vip_level; }
    public String getExpire_time_text() { return expire_time_text; }
    public String getDefault_pay_type() { return default_pay_type; }
    public List<PaymentItem> getPayment_lists() { return payment_lists; }

    public static class PaymentItem {
        private String name;
        private String icon;
        private String payment_type;
        private String pay_url;
        private List<VipItem> vip_lists;

        public String getName() { return name; }
        public String getIcon() { return icon; }
        public String getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
        public List<VipItem> getVip_lists() { return vip_lists; }
    }

    public static class VipItem {
        private int vip_id;
        private String name;
        private String price;
        private String day_price_text;
        /**
         * give_gold is an int, unlike the String gold of RechargeAmountData. Passing an int to
         * TextView.setText treats it as a string resource id, so convert it to a String before
         * display.
         */
        private int give_gold;
        /**
         * is_first and is_recommend are int flags, as in the recharge tiers.
         */
        private int is_first;
        private int is_recommend;

        public int getVip_id() { return vip_id; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getDay_price_text() { return day_price_text; }
        public int getGive_gold() { return give_gold; }
        public int getIs_first() { return is_first; }
        public int getIs_recommend() { return is_recommend; }
    }
}
