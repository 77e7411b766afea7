/*
 * Pairs an integer subtype with a content string under attachment code 18, mapped both ways
 * through decoded keys.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class SystemMizuTipsAttachment extends CustomAttachment {
     private String content;
     private int type;

     public SystemMizuTipsAttachment() {
         super(18);
     }

     public String getContent() {
         return this.content;
     }

     /**
      * Returns the payload subtype, not 18; the two differ because this class declares its own
      * type field.
      */
     @Override
     public int getType() {
         return this.type;
     }

     @Override
     protected JSONObject packData() {
         JSONObject giftAdapter = new JSONObject();
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.type));
         giftAdapter.put(StringDecoder.decode(""), this.content);
         return giftAdapter;
     }

     /**
      * There is no content setter, so content is set only from parsed data and is null on a
      * freshly built instance.
      */
     @Override
     protected void parseData(JSONObject data) {
         this.type = data.getIntValue(StringDecoder.decode(""));
         this.content = data.getString(StringDecoder.decode(""));
     }

     public void setType(int type) {
         this.type = type;
     }
 }
