package com.velvonix.messagecenter.session.attachment;

import syberen.syberen.mbkkkmmk.kkbmmbmbbmb_2;
import syberen.syberen.mbkkkmmk.mbkkkmmk_2;

public class DefaultCustomAttachment extends CustomAttachment {
     private String content;

     public DefaultCustomAttachment() {
         super(0);
     }

     public String getContent() {
         return this.content;
     }

     @Override
     protected kkbmmbmbbmb_2 packData() {
         kkbmmbmbbmb_2 data = null;
         try {
             data = mbkkkmmk_2.parseObject(this.content);
         } catch (Exception e) {
             // content is not valid JSON: pack no data
         }
         return data;
     }

     @Override
     protected void parseData(kkbmmbmbbmb_2 data) {
         this.content = data.toJSONString();
     }
 }
