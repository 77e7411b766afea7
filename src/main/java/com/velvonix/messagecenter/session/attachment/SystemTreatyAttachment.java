package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import syberen.syberen.mbkkkmmk.kkbmmbmbbmb_2;

public class SystemTreatyAttachment extends CustomAttachment {
     private int type;

     public SystemTreatyAttachment() {
         super(20);
     }

     @Override
     public int getType() {
         return this.type;
     }

     @Override
     protected kkbmmbmbbmb_2 packData() {
         kkbmmbmbbmb_2 giftAdapter = new kkbmmbmbbmb_2();
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.type));
         return giftAdapter;
     }

     @Override
     protected void parseData(kkbmmbmbbmb_2 data) {
         this.type = data.getIntValue(StringDecoder.decode(""));
     }

     public void setType(int type) {
         this.type = type;
     }
 }
