/*
 * Integer codes that tag the attachment envelope; CustomAttachParser switches on all of them but
 * Default, and DefaultCustomAttachment uses 0 as its own code.
 */
package com.velvonix.messagecenter.session.attachment;

public interface CustomAttachmentType {
     public static final int Default = 0;
     public static final int Sticker = 3;
     public static final int authenticationTips = 16;
     public static final int avChat = 17;
     public static final int boySendGift = 13;
     public static final int girlInvitation = 14;
     public static final int girlReceiveGift = 12;
     public static final int mizuTips = 19;
     public static final int overTalk = 108;
     public static final int systemmizuinfo = 18;
     public static final int treatyInfo = 20;
 }
