/*
 * Holds the rice page response: profile, level, end-time text and an int default_pay_type, then
 * one PayList per payment method, each with its own Payment tiers. Only Payment is Parcelable. A
 * single tier can therefore travel in a Bundle or Intent, but the page data as a whole cannot.
 */
package com.garvidor.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 米足 VIP 页数据：当前等级、到期时间、支付方式及各等级档位
 */
public class RiceInfoBean {
    private String nickname;
    private String avatar;
    private int level;
    private String rice_end_time_text;
    /**
     * An int, as is PayList.payment_type, unlike the String payment types in the recharge and VIP
     * beans.
     */
    private int default_pay_type;
    private List<PayList> pay_list;

    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getLevel() { return level; }
    public String getRice_end_time_text() { return rice_end_time_text; }
    public int getDefault_pay_type() { return default_pay_type; }
    public List<PayList> getPay_list() { return pay_list; }

    public static class PayList {
        private int payment_type;
        private String pay_url;
        private List<Payment> payment_list;

        public int getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
        public List<Payment> getPayment_list() { return payment_list; }
    }

    /**
     * No public constructor is declared. The protected one rebuilds an instance from a parcel, and
     * CREATOR is the entry point Android uses for that.
     */
    public static class Payment implements Parcelable {
        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel in) {
                return new Payment(in);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };

        /**
         * Reads the eleven fields in exactly the order writeToParcel writes them, strings and ints
         * alike. A field added or moved on one side must be matched on the other, or every later
         * value lands in the wrong field.
         */
        protected Payment(Parcel in) {
            rice_id = in.readInt();
            name = in.readString();
            level = in.readInt();
            price = in.readString();
            original_price = in.readString();
            is_recommend = in.readInt();
            fid_open = in.readInt();
            online_notice = in.readInt();
            recharge_notice = in.readInt();
            gift_notice = in.readInt();
            hide_notice = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rice_id);
            dest.writeString(name);
            dest.writeInt(level);
            dest.writeString(price);
            dest.writeString(original_price);
            dest.writeInt(is_recommend);
            dest.writeInt(fid_open);
            dest.writeInt(online_notice);
            dest.writeInt(recharge_notice);
            dest.writeInt(gift_notice);
            dest.writeInt(hide_notice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        private int rice_id;
        private String name;
        private int level;
        /**
         * price and original_price are Strings, so any comparison or discount must parse them
         * first.
         */
        private String price;
        private String original_price;
        /**
         * The six ints from is_recommend to hide_notice are raw flags, and nothing here maps their
         * values.
         */
        private int is_recommend;
        private int fid_open;
        private int online_notice;
        private int recharge_notice;
        private int gift_notice;
        private int hide_notice;

        public int getRice_id() { return rice_id; }
        public String getName() { return name; }
        public int getLevel() { return level; }
        public String getPrice() { return price; }
        public String getOriginal_price() { return original_price; }
        public int getIs_recommend() { return is_recommend; }
        public int getFid_open() { return fid_open; }
        public int getOnline_notice() { return online_notice; }
        public int getRecharge_notice() { return recharge_notice; }
        public int getGift_notice() { return gift_notice; }
        public int getHide_notice() { return hide_notice; }
    }
}
