/*
 * Carries a sent-gift record under code 13 (image, name, count, price text and a lucky value),
 * copied to and from the data object under decoded keys.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class BoySendGiftAttachment extends CustomAttachment {
     private String gift_images;
     private String gift_name;
     private int gift_num;
     private String gift_price_text;
     private String lucky_get;

     public BoySendGiftAttachment() {
         super(13);
     }

     public String getGift_images() {
         return this.gift_images;
     }

     public String getGift_name() {
         return this.gift_name;
     }

     public int getGift_num() {
         return this.gift_num;
     }

     public String getGift_price_text() {
         return this.gift_price_text;
     }

     public String getLucky_get() {
         return this.lucky_get;
     }

     /**
      * The keys here must match those read in parseData, since toJson and fromJson have to carry
      * the same five values both ways.
      */
     @Override
     protected JSONObject packData() {
         JSONObject giftAdapter = new JSONObject();
         giftAdapter.put(StringDecoder.decode(""), this.gift_images);
         giftAdapter.put(StringDecoder.decode(""), this.gift_name);
         giftAdapter.put(StringDecoder.decode(""), this.gift_price_text);
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.gift_num));
         giftAdapter.put(StringDecoder.decode(""), this.lucky_get);
         return giftAdapter;
     }

     @Override
     protected void parseData(JSONObject data) {
         this.gift_images = data.getString(StringDecoder.decode(""));
         this.gift_name = data.getString(StringDecoder.decode(""));
         this.gift_price_text = data.getString(StringDecoder.decode(""));
         // getIntValue yields 0 when its key is absent while getString yields null, so a missing
         // count reads as zero gifts and missing text fields stay null.
         this.gift_num = data.getIntValue(StringDecoder.decode(""));
         this.lucky_get = data.getString(StringDecoder.decode(""));
     }
 }
