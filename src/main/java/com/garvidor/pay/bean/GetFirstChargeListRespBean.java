/*
 * Response model with recharge tiers in charge and payment methods in pay. Each tier holds a
 * product id, a price, a remark and a list of bag items.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * 首充/幸运充值档位与支付方式
 */
public class GetFirstChargeListRespBean {
    private List<ChargeInfo> charge;
    private List<PayTypeInfo> pay;

    public List<ChargeInfo> getCharge() { return charge; }
    public List<PayTypeInfo> getPay() { return pay; }

    public static class ChargeInfo {
        /**
         * The field name matches the response key, while the getter uses the camelCase name
         * getProductId.
         */
        private int product_id;
        private String price;
        private String remark;
        private List<BagInfo> bag;

        public int getProductId() { return product_id; }
        public String getPrice() { return price; }
        public String getRemark() { return remark; }
        public List<BagInfo> getBag() { return bag; }
    }

    public static class BagInfo {
        public String title;
        public String cover;
        public String num;
        public String tag_text;
    }
}
