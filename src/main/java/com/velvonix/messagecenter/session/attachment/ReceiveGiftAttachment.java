/*
 * Holds a received-gift record under code 12 (gift id, image, name and count), each with a setter
 * so it can be built for sending as well as read from incoming data.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class ReceiveGiftAttachment extends CustomAttachment {
     private int gift_id;
     private String gift_images;
     private String gift_name;
     private int gift_num;

     public ReceiveGiftAttachment() {
         super(12);
     }

     public int getGift_id() {
         return this.gift_id;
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

     @Override
     protected JSONObject packData() {
         // For example, id 7 and count 2 with a name and image pack to four entries, and toJson
         // wraps them as the data object beside type 12.
         JSONObject giftAdapter = new JSONObject();
         giftAdapter.put(StringDecoder.decode(""), this.gift_images);
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.gift_id));
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.gift_num));
         giftAdapter.put(StringDecoder.decode(""), this.gift_name);
         return giftAdapter;
     }

     @Override
     protected void parseData(JSONObject data) {
         // Numeric fields fall back to 0 and text fields to null when their keys are missing, so a
         // partly filled payload still parses without a missing-key failure.
         this.gift_images = data.getString(StringDecoder.decode(""));
         this.gift_id = data.getIntValue(StringDecoder.decode(""));
         this.gift_num = data.getIntValue(StringDecoder.decode(""));
         this.gift_name = data.getString(StringDecoder.decode(""));
     }

     public void setGift_id(int gift_id) {
         this.gift_id = gift_id;
     }

     public void setGift_images(String gift_images) {
         this.gift_images = gift_images;
     }

     public void setGift_name(String gift_name) {
         this.gift_name = gift_name;
     }

     public void setGift_num(int gift_num) {
         this.gift_num = gift_num;
     }
 }
