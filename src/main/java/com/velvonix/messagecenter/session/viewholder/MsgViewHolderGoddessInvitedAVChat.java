/*
 * Shows an audio or video invitation message and lets the receiver open the call flow from it.
 * bindContentView reads avchat_type from a GoddessInvitationAttachment, stores it in mType, and
 * picks the heading and icon by direction and type. onItemClick later reuses that stored mType
 * together with an integer from the peer's user-info extension map, so a tap depends on a prior
 * bind. Backgrounds are 0 and receipts are hidden.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

import java.util.Map;

/**
 * 女神音视频邀请消息
 */

public class MsgViewHolderGoddessInvitedAVChat extends MsgViewHolderBase {

    private TextView tip_text, tip_text2;
    private ImageView avchat_icon;
    /**
     * Call type from the last bind: 1 pairs with the video icon and any other value with the voice
     * icon. onItemClick forwards it unchanged.
     */
    private int mType;


    public MsgViewHolderGoddessInvitedAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_girl_invitation;
    }

    @Override
    protected void inflateContentView() {

        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
        avchat_icon = (ImageView) view.findViewById(R.id.avchat_icon);
    }

    @Override
    protected void onItemClick() {
        // Only received invitations react to a tap; sent ones do nothing.
        if (isReceivedMessage()) {
            // Reads the extension map of the user whose id is the session id, which for a received
            // message is the peer.
            Map<String, Object> feed = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId()).getExtensionMap();
            // A missing map or a missing key ends the tap without navigating.
            if (feed == null || feed.get(StringDecoder.decode("")) == null) {
                return;
            }
            // Casting the stored Object to int requires it to be an Integer; a Long or any other
            // type throws ClassCastException.
            int mOwner = (int) feed.get(StringDecoder.decode(""));
            RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
            routeBuilder.withInt(StringDecoder.decode(""),mType);
            routeBuilder.withInt(StringDecoder.decode(""), mOwner);
            routeBuilder.navigate(context);

        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() == null) {
            return;
        }
        // Assumes the attachment is a GoddessInvitationAttachment; other classes throw
        // ClassCastException.
        GoddessInvitationAttachment chatAcceptAttachment = (GoddessInvitationAttachment) message.getAttachment();
        mType = chatAcceptAttachment.getAvchat_type();

        // Received and sent rows use separate labels. Within each, type 1 gets the video icon and
        // any other value gets the voice icon.
        if (isReceivedMessage()) {
            if (mType == 1) {
                tip_text.setText(StringDecoder.decode(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);

            } else {
                tip_text.setText(StringDecoder.decode(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
            tip_text2.setText(StringDecoder.decode(""));

        } else {

            if (mType == 1) {
                tip_text.setText(StringDecoder.decode(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            } else {
                tip_text.setText(StringDecoder.decode(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }

            tip_text2.setText(StringDecoder.decode(""));
        }


    }
}
