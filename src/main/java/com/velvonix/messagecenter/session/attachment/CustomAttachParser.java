/*
 * Turns raw attachment JSON into typed attachment objects and builds the same envelope on the way
 * out. The envelope holds an integer type under one decoded key and an optional data object under
 * another. packData writes it for each CustomAttachment's toJson. parse reads it, picks a subclass
 * by type and hands the data object to that subclass's fromJson.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

public class CustomAttachParser implements MsgAttachmentParser {
     /**
      * Both keys are decoded once at class load and shared by packing and parsing, so the two
      * sides always agree.
      */
     private static final String KEY_TYPE = StringDecoder.decode("");
     private static final String KEY_DATA = StringDecoder.decode("");

     public static String packData(int type, JSONObject data) {
         JSONObject json = new JSONObject();
         json.put(KEY_TYPE, Integer.valueOf(type));
         // A null data object leaves the data key out entirely rather than writing a JSON null.
         if (data != null) {
             json.put(KEY_DATA, data);
         }
         return json.toJSONString();
     }

     @Override
     public MsgAttachment parse(String json) {
         CustomAttachment attachment = null;
         try {
             JSONObject object = JSON.parseObject(json);
             // getInteger returns null for a missing type key, so unboxing here throws and the
             // catch below leaves the result null.
             int type = object.getInteger(KEY_TYPE);
             JSONObject data = object.getJSONObject(KEY_DATA);
             // For example, an envelope with type 13 builds a BoySendGiftAttachment whose gift
             // fields are then filled from the data object; an unlisted type such as 0 or 5 falls
             // to DefaultCustomAttachment.
             switch (type) {
                 case CustomAttachmentType.Sticker /*3*/:
                     attachment = new StickerAttachment();
                     break;
                 case CustomAttachmentType.girlReceiveGift /*12*/:
                     attachment = new ReceiveGiftAttachment();
                     break;
                 case CustomAttachmentType.boySendGift /*13*/:
                     attachment = new BoySendGiftAttachment();
                     break;
                 case CustomAttachmentType.authenticationTips /*16*/:
                     attachment = new AuthenAttachment();
                     break;
                 case CustomAttachmentType.mizuTips /*19*/:
                     attachment = new MizuTipsAttachment();
                     break;
                 case CustomAttachmentType.treatyInfo /*20*/:
                     attachment = new SystemTreatyAttachment();
                     break;
                 case CustomAttachmentType.girlInvitation /*14*/:
                     attachment = new GoddessInvitationAttachment();
                     break;
                 case CustomAttachmentType.avChat /*17*/:
                     attachment = new MiAvChatRefuseAttachment();
                     break;
                 case CustomAttachmentType.systemmizuinfo /*18*/:
                     attachment = new SystemMizuTipsAttachment();
                     break;
                 case CustomAttachmentType.overTalk /*108*/:
                     attachment = new OverTalkAttachment();
                     break;
                 default:
                     attachment = new DefaultCustomAttachment();
                     break;
             }
             // When the data key is absent, data is null and fromJson skips parsing, so the new
             // attachment keeps its default field values.
             attachment.fromJson(data);
         } catch (Exception e) {
             // Failures are only printed. The method then returns null, or returns the attachment
             // already built if the failure happened inside fromJson.
             e.printStackTrace();
         }
         return attachment;
     }
 }
