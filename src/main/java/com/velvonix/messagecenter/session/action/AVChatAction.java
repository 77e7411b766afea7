/*
 * Offers an audio or video call entry in the chat input panel, with its icon and label chosen from
 * the call type given at construction. On click it reads the current user's flag from the session
 * manager. When the flag is set, it asks the server through MsgApi to send a call invitation to
 * the peer. Otherwise it records a click event and routes to a call screen. Both paths need a user
 * id from the peer's NIM user-info extension map and stop quietly when that entry is absent.
 */
package com.velvonix.messagecenter.session.action;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ToastUtils;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.util.Map;

/**
 * 音视频通话
 */
public class AVChatAction extends BaseAction {
    /**
     * Read again from the user session on every click; its only use is to choose which of the two
     * paths onClick takes.
     */
    private boolean isGoddess;
    private AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        // Only AUDIO gets the audio icon and label; every other type, VIDEO included, gets the
        // video ones.
        super(avChatType == AVChatType.AUDIO ? R.drawable.msgcenter_plus_audio_chat_selector : R.drawable.msgcenter_plus_video_chat_selector,
                avChatType == AVChatType.AUDIO ? R.string.msgcenter_input_panel_audio_call : R.string.msgcenter_input_panel_video_call);
        this.avChatType = avChatType;
    }

    /**
     * Fire-and-forget request: the success callback does nothing, and on failure the server's
     * message is shown as a toast.
     */
    private void sendInviteAVChatMsg() {
        Map<String, Object> ext = NIMClient.getService(UserService.class).getUserInfo(getAccount()).getExtensionMap();
        // Both the extension map and its id entry are required; without either one no request is
        // made.
        if (ext == null || ext.get(StringDecoder.decode("")) == null) {
            return;
        }
        // The call type is mapped by value, so a type whose getValue() is 1 is sent as 2 and any
        // other as 1. The stored id must be an Integer for the (int) cast to unbox, and it is sent
        // as a decimal string.
        MsgApi.sendInviteAVChatMsg(avChatType.getValue() == 1?2:1, String.valueOf((int) ext.get(StringDecoder.decode("")))).map(ResponseTransformers.<Void>dataTransformer()).subscribe(new SimpleObserver<Void>(null) {
            @Override
            public void handleResult(Void data) {

            }
            @Override
            public void handleException(Throwable e, String code, String message) {
                ToastUtils.showToast(AVChatAction.this.getActivity(),message);
            }
        });
    }

    @Override
    public void onClick() {
        isGoddess = UserSessionManager.getInstance(getActivity()).getUser().isGoddess();
        if (isGoddess) {
            sendInviteAVChatMsg();
        } else {
            // Video and audio clicks are reported under separate page names, and that same name's
            // page id is forwarded with the route.
            if (avChatType == AVChatType.VIDEO) {
                EventReporter.recordEvent(PageType.Action, PageName.xx_xx_ltyspclick);
                startAudioVideoCall(avChatType, PageName.xx_xx_ltyspclick.getPageId());
            } else {
                EventReporter.recordEvent(PageType.Action, PageName.xx_x_ltyyyclick);
                startAudioVideoCall(avChatType, PageName.xx_x_ltyyyclick.getPageId());
            }
        }

    }

    /**
     * VIDEO maps to call type 1 and every other type to 2; the page id is passed through
     * untouched.
     */
    public void startAudioVideoCall(AVChatType type, String pageid) {
        int callType = type == AVChatType.VIDEO ? 1 : 2;
        Map<String, Object> ext = NIMClient.getService(UserService.class).getUserInfo(getAccount()).getExtensionMap();
        if (ext == null || ext.get(StringDecoder.decode("")) == null) {
            return;
        }
        int userid = (int) ext.get(StringDecoder.decode(""));
        // The route gets four extras (call type, a constant 1, the page id and the peer's user id)
        // and is then launched from the hosting activity.
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.put(StringDecoder.decode(""),callType);
        builder.put(StringDecoder.decode(""),1);
        builder.put(StringDecoder.decode(""),pageid);
        builder.put(StringDecoder.decode(""),userid);
        builder.navigate(getActivity());
    }
}
