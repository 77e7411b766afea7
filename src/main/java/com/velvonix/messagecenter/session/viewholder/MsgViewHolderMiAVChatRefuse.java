/*
 * Renders a call-record chat message whose attachment is either the SDK's AVChatAttachment or the
 * app's MiAvChatRefuseAttachment, showing a voice or video icon and a status label. The adapter
 * uses getContentResId for the layout and inflateContentView to find the two views, then
 * bindContentView on each bind, which sets icon and color before the label text. Tapping the item
 * either sends an invitation through MsgApi, when the current user's isGoddess() is true, or
 * routes to a page carrying the call type and the peer's user id. The peer's id is read from the
 * peer's NIM user extension map. The only state kept across binds is the Disposable of the last
 * invitation request.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 音视频通话消息展示ViewHolder
 */
public class MsgViewHolderMiAVChatRefuse extends MsgViewHolderBase {
    // 通话状态
    private TextView statusLabel;
    // 通话类型
    private ImageView typeImage;

    /**
     * Parsed once when the holder is built and used for received messages; sent messages parse
     * their own color on every bind.
     */
    private int mTextColor = Color.parseColor(StringDecoder.decode(""));

    public MsgViewHolderMiAVChatRefuse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        statusLabel = (TextView) findViewById(R.id.message_item_avchat_state);
    }

    private Disposable mDisInvitedAVChat;

    @Override
    protected void bindContentView() {
        // Returns early without touching the views, so a recycled holder keeps the icon and text
        // from its previous bind.
        if (message.getAttachment() == null) {
            return;
        }

        layoutByDirection();
        refreshContent();
    }

    /**
     * The two attachment kinds encode the call type in opposite ways. For AVChatAttachment, AUDIO
     * gives the voice icon and any other type gives video. For MiAvChatRefuseAttachment, 1 gives
     * video and any other int gives voice. This holder expects only these two kinds, because
     * anything not an AVChatAttachment is cast to MiAvChatRefuseAttachment.
     */
    private void layoutByDirection() {
        MsgAttachment msg = message.getAttachment();
        if (msg instanceof AVChatAttachment) {
            AVChatAttachment attachment = (AVChatAttachment)msg;
            if (isReceivedMessage()) {
                if (attachment.getType() == AVChatType.AUDIO) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                }
                statusLabel.setTextColor(mTextColor);
            } else {
                if (attachment.getType() == AVChatType.AUDIO) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                }
                statusLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
        } else {
            MiAvChatRefuseAttachment attachment = (MiAvChatRefuseAttachment)msg;
            if (isReceivedMessage()) {
                if (attachment.getType() == 1) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                }
                statusLabel.setTextColor(mTextColor);
            } else {
                if (attachment.getType() == 1) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                }
                statusLabel.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
        }
    }

    private void refreshContent() {
        MsgAttachment msg = message.getAttachment();
        if (msg instanceof AVChatAttachment) {
            AVChatAttachment attachment = (AVChatAttachment)msg;
            String status;
            // Only a Success state shows a time: the call duration goes through
            // TimeUtil.secToTime. Missed, Rejected and Canceled share one decoded text, and any
            // other state clears the label.
            switch (attachment.getState()) {
                case Success:
                    status = TimeUtil.secToTime(attachment.getDuration());
                    break;
                case Missed:
                case Rejected:
                case Canceled:
                    status = StringDecoder.decode("");
                    break;
                default:
                    status = "";
                    break;
            }

            statusLabel.setText(status);
        } else {
            // Every MiAvChatRefuseAttachment shows the same fixed text, whatever its type.
            statusLabel.setText(StringDecoder.decode(""));
        }
    }

    @Override
    protected void onItemClick() {
        // When offline, the item only shows a toast and no request or navigation happens.
        if (NetworkUtil.isNetAvailable(context)) {

            MsgAttachment msg = message.getAttachment();
            if (msg instanceof AVChatAttachment) {
                AVChatAttachment attachment = (AVChatAttachment)msg;
                // Turns the SDK enum into the int code the app uses: VIDEO becomes 1 and AUDIO, or
                // anything else, becomes 2.
                int avChatType = (attachment.getType() == AVChatType.VIDEO ? 1 : 2);
                if (UserSessionManager.getInstance(context).getUser().isGoddess()){
                    sendInviteAVChatMsg(avChatType, message.getSessionId());
                }
                else{
                    UserService phoneService = NIMClient.getService(UserService.class);
                    NimUserInfo userInfo = phoneService.getUserInfo(message.getSessionId());
                    // If the peer's extension map is missing or lacks the id key, the tap silently
                    // does nothing.
                    if (userInfo.getExtensionMap() == null || userInfo.getExtensionMap().get(StringDecoder.decode("")) == null) {
                        return;
                    }
                    // The stored value must be an Integer; any other type fails the cast.
                    int mUserId = (Integer) userInfo.getExtensionMap().get(StringDecoder.decode(""));
                    // Extras are added in order, first the call type and then the peer's user id,
                    // before navigate starts the page from this item's context.
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withInt(StringDecoder.decode(""),(attachment.getType() == AVChatType.VIDEO ? 1 : 2));
                    builder.withInt(StringDecoder.decode(""),mUserId);
                    builder.navigate(context);
                }
            }
            else{
                MiAvChatRefuseAttachment attachment = (MiAvChatRefuseAttachment)msg;
                if (UserSessionManager.getInstance(context).getUser().isGoddess()){
                    // The attachment's raw int type is sent unchanged here, while the route below
                    // normalizes it. For example, a type of 0 is sent as 0 in the invite but
                    // routed as 2.
                    sendInviteAVChatMsg(attachment.getType(), message.getSessionId());
                }
                else{
                    UserService phoneService = NIMClient.getService(UserService.class);
                    NimUserInfo userInfo = phoneService.getUserInfo(message.getSessionId());
                    if (userInfo.getExtensionMap() == null || userInfo.getExtensionMap().get(StringDecoder.decode("")) == null) {
                        return;
                    }
                    int mUserId = (Integer) userInfo.getExtensionMap().get(StringDecoder.decode(""));
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    // 1 stays 1 (video) and every other value becomes 2, matching the mapping used
                    // for AVChatAttachment.
                    builder.withInt(StringDecoder.decode(""),(attachment.getType() == 1 ? 1 : 2));
                    builder.withInt(StringDecoder.decode(""),mUserId);
                    builder.navigate(context);
                }
            }

        } else {
            ToastHelper.showToast(context, R.string.network_is_not_available);
        }
    }

    private void sendInviteAVChatMsg(int avChatType,String session){
        // Cancels any request still in flight, so repeated taps leave only the newest invitation
        // pending.
        if (mDisInvitedAVChat != null && !mDisInvitedAVChat.isDisposed()) {
            mDisInvitedAVChat.dispose();
        }
        UserService phoneService = NIMClient.getService(UserService.class);
        // The peer id is looked up from the message's session id, the same way as in the routing
        // branch.
        NimUserInfo userInfo = phoneService.getUserInfo(message.getSessionId());
        if (userInfo.getExtensionMap() == null || userInfo.getExtensionMap().get(StringDecoder.decode("")) == null) {
            return;
        }
        int mUserId = (Integer) userInfo.getExtensionMap().get(StringDecoder.decode(""));
        // The response is unwrapped by dataTransformer. subscribeWith returns the observer itself,
        // which is kept as a Disposable so the next call can cancel it.
        mDisInvitedAVChat = (Disposable) MsgApi.sendInviteAVChatMsg(avChatType,String.valueOf(mUserId)).map(ResponseTransformers
                .dataTransformer()).subscribeWith(new SimpleObserver<Void>(null) {
            // A successful invitation has no visible effect; only failures give feedback.
            @Override
            public void handleResult(Void data) {
            }

            @Override
            public void handleException(Throwable e, String state, String message) {
                // Shows the error message passed to handleException.
                ToastUtils.showToast(context, message);
            }
        });
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

}
