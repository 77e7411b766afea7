/*
 * One payment method, with an int payment_type, unlike the String payment_type in the recharge and
 * VIP beans.
 */
package com.garvidor.pay.bean;

/**
 * 支付方式
 */
public class PayTypeInfo {
    private String name;
    private int payment_type;
    private String pay_url;

    public String getName() { return name; }
    public int getPayment_type() { return payment_type; }
    public String getPay_url() { return pay_url; }
}
