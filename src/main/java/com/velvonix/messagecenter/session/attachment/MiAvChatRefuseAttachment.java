/*
 * Wraps a single integer under code 17, whose values 1 and 2 are named by the video and voice
 * constants.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class MiAvChatRefuseAttachment extends CustomAttachment {
     public static int AV_CHAT_TYPE_VIDEO = 1;
     public static int AV_CHAT_TYPE_VOICE = 2;
     private int type;

     public MiAvChatRefuseAttachment() {
         super(17);
     }

     /**
      * Shadows the base type field: this returns the payload value, while toJson still tags the
      * envelope with 17.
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
