/*
 * Stores one integer payload under attachment code 19, written and read under the same decoded
 * key.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class MizuTipsAttachment extends CustomAttachment {
     private int type;

     public MizuTipsAttachment() {
         super(19);
     }

     /**
      * Returns the payload integer, which is 0 if the key was absent; the envelope code 19 is kept
      * separately in the base class.
      */
     @Override
     public int getType() {
         return this.type;
     }

     @Override
     protected JSONObject packData() {
         JSONObject giftAdapter = new JSONObject();
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.type));
         return giftAdapter;
     }

     @Override
     protected void parseData(JSONObject data) {
         this.type = data.getIntValue(StringDecoder.decode(""));
     }

     public void setType(int type) {
         this.type = type;
     }
 }
