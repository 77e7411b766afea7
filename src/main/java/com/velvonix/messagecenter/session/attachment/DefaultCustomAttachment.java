/*
 * Keeps an unrecognised payload as raw JSON text so it can be carried without knowing its fields.
 */
package com.velvonix.messagecenter.session.attachment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

public class DefaultCustomAttachment extends CustomAttachment {
     private String content;

     public DefaultCustomAttachment() {
         super(0);
     }

     public String getContent() {
         return this.content;
     }

     @Override
     protected JSONObject packData() {
         JSONObject data = null;
         try {
             data = JSON.parseObject(this.content);
         } catch (Exception e) {
             // content is not valid JSON: pack no data
         }
         return data;
     }

     @Override
     protected void parseData(JSONObject data) {
         // Storing the whole object as text means packData reparses it on send, but the outer type
         // is then written as 0 rather than the code it arrived with.
         this.content = data.toJSONString();
     }
 }
