/*
 * Response model holding the payment parameters in one flat object: a page url, app and
 * mini-program fields, and merchant cashier fields. Each field is a string filled by Gson from the
 * key of the same name. Any key absent from the response leaves its field null, and the class only
 * reads the values back.
 */
package com.garvidor.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付参数（H5 地址、微信/小程序参数、收银台参数）
 */
public class GetPayInfoBeanRespBean {
    private String url;
    private String appid;
    private String sign;
    private String pay_info;
    private String userName;
    private String path;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, so the value is passed through exactly as received rather than as a
     * number.
     */
    private String timestamp;
    /**
     * package is a Java keyword, so the JSON key "package" is mapped to packageValue through
     * SerializedName. The field can be renamed as long as the annotation stays.
     */
    @SerializedName("package")
    private String packageValue;
    private String version;
    private String sign_type;
    private String mer_no;
    private String mer_key;
    private String mer_order_no;
    private String create_time;
    private String expire_time;
    /**
     * The amount is text too, so any arithmetic on it needs parsing by the caller.
     */
    private String order_amt;
    private String notify_url;
    private String return_url;
    private String create_ip;
    private String goods_name;
    private String store_id;
    private String product_code;
    private String clear_cycle;
    private String pay_extra;
    private String accsplit_flag;
    private String jump_scheme;

    public String getUrl() { return url; }
    public String getAppid() { return appid; }
    public String getSign() { return sign; }
    public String getPay_info() { return pay_info; }
    public String getUserName() { return userName; }
    public String getPath() { return path; }
    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getNoncestr() { return noncestr; }
    public String getTimestamp() { return timestamp; }
    public String getPackageValue() { return packageValue; }
    public String getVersion() { return version; }
    public String getSign_type() { return sign_type; }
    public String getMer_no() { return mer_no; }
    public String getMer_key() { return mer_key; }
    public String getMer_order_no() { return mer_order_no; }
    public String getCreate_time() { return create_time; }
    public String getExpire_time() { return expire_time; }
    public String getOrder_amt() { return order_amt; }
    public String getNotify_url() { return notify_url; }
    public String getReturn_url() { return return_url; }
    public String getCreate_ip() { return create_ip; }
    public String getGoods_name() { return goods_name; }
    public String getStore_id() { return store_id; }
    public String getProduct_code() { return product_code; }
    public String getClear_cycle() { return clear_cycle; }
    public String getPay_extra() { return pay_extra; }
    public String getAccsplit_flag() { return accsplit_flag; }
    public String getJump_scheme() { return jump_scheme; }
}
