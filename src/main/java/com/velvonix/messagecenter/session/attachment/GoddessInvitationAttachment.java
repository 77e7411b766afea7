/*
 * Represents an invitation under code 14 with a call type, an invite status and an extra string,
 * mapped to and from the data object under decoded keys.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

public class GoddessInvitationAttachment extends CustomAttachment {
     /**
      * Status values 1 and 2 and call-type values 1 and 2 are named here, but nothing in this
      * class checks that parsed values fall in these ranges.
      */
     public static int INVITE_STATUS_NO_POP = 2;
     public static int INVITE_STATUS_POP = 1;
     public static int INVITE_TYPE_BY_SOUND = 2;
     public static int INVITE_TYPE_BY_VIDEO = 1;
     private int avchat_type;
     private String ext;
     private int invite_status;

     public GoddessInvitationAttachment() {
         super(14);
     }

     public int getAvchat_type() {
         return this.avchat_type;
     }

     public String getExt() {
         return this.ext;
     }

     public int getInvite_status() {
         return this.invite_status;
     }

     @Override
     protected JSONObject packData() {
         JSONObject giftAdapter = new JSONObject();
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.avchat_type));
         giftAdapter.put(StringDecoder.decode(""), Integer.valueOf(this.invite_status));
         giftAdapter.put(StringDecoder.decode(""), this.ext);
         return giftAdapter;
     }

     @Override
     protected void parseData(JSONObject data) {
         // Missing numeric keys read as 0, which matches neither a status constant nor a call-type
         // constant, so an absent value stays distinguishable.
         this.avchat_type = data.getIntValue(StringDecoder.decode(""));
         this.invite_status = data.getIntValue(StringDecoder.decode(""));
         this.ext = data.getString(StringDecoder.decode(""));
     }

     /**
      * Only the call type has a setter; status and ext change only through parseData.
      */
     public void setAvchat_type(int avchat_type) {
         this.avchat_type = avchat_type;
     }
 }
