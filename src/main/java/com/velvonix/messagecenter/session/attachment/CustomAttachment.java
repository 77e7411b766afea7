package com.velvonix.messagecenter.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import syberen.syberen.mbkkkmmk.kkbmmbmbbmb_2;

public abstract class CustomAttachment implements MsgAttachment {
     protected int type;

     protected abstract kkbmmbmbbmb_2 packData();

     protected abstract void parseData(kkbmmbmbbmb_2 giftAdapter);

     CustomAttachment(int type) {
         this.type = type;
     }

     public void fromJson(kkbmmbmbbmb_2 data) {
         if (data != null) {
             parseData(data);
         }
     }

     @Override
     public String toJson(boolean send) {
         return CustomAttachParser.packData(this.type, packData());
     }

     public int getType() {
         return this.type;
     }
 }
