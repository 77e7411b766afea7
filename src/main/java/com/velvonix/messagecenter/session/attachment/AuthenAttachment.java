/*
 * Holds a message string and an integer for attachment code 16, filling both from a parsed data
 * object but writing back only the message when packed.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class AuthenAttachment extends CustomAttachment {
     private String msg;
     private int type;

     public AuthenAttachment() {
         super(16);
     }

     public String getMsg() {
         return this.msg;
     }

     /**
      * Returns the type read from the payload, not the code 16 passed to the base constructor; the
      * base toJson still writes 16 as the outer envelope type.
      */
     @Override
     public int getType() {
         return this.type;
     }

     @Override
     protected JSONObject packData() {
         JSONObject giftAdapter = new JSONObject();
         giftAdapter.put(StringDecoder.decode(""), this.msg);
         return giftAdapter;
     }

     @Override
     protected void parseData(JSONObject data) {
         this.msg = data.getString(StringDecoder.decode(""));
         this.type = data.getIntValue(StringDecoder.decode(""));
     }

     public void setMsg(String msg) {
         this.msg = msg;
     }

     public void setType(int type) {
         this.type = type;
     }
 }
