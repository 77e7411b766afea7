/*
 * Base for every custom attachment: it stores the outer type code given by the subclass
 * constructor and routes JSON through CustomAttachParser's envelope, leaving the payload fields to
 * packData and parseData.
 */
package com.velvonix.messagecenter.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import com.alibaba.fastjson.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {
     protected int type;

     protected abstract JSONObject packData();

     protected abstract void parseData(JSONObject giftAdapter);

     CustomAttachment(int type) {
         this.type = type;
     }

     public void fromJson(JSONObject data) {
         if (data != null) {
             parseData(data);
         }
     }

     @Override
     public String toJson(boolean send) {
         // The send flag is ignored, and the type written here is this class's own field, even
         // when a subclass declares another field named type.
         return CustomAttachParser.packData(this.type, packData());
     }

     public int getType() {
         return this.type;
     }
 }
