package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import syberen.syberen.mbkkkmmk.kkbmmbmbbmb_2;

public class SystemMizuTipsAttachment extends CustomAttachment {
     private String content;
     private int type;

     public SystemMizuTipsAttachment() {
         super(18);
     }

     public String getContent() {
         return this.content;
     }

     @Override
     public int getType() {
         return this.type;
     }

     @Override
     protected kkbmmbmbbmb_2 packData() {
         kkbmmbmbbmb_2 giftAdapter = new kkbmmbmbbmb_2();
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.type));
         giftAdapter.put(StringDecoder.decode(""), this.content);
         return giftAdapter;
     }

     @Override
     protected void parseData(kkbmmbmbbmb_2 data) {
         this.type = data.getIntValue(StringDecoder.decode(""));
         this.content = data.getString(StringDecoder.decode(""));
     }

     public void setType(int type) {
         this.type = type;
     }
 }
