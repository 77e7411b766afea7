/*
 * Offers an audio or video call button. When the network is available, it looks up the peer's user
 * id in their NIM user-info extension map and routes to a call page with the call type and that
 * id. With no network it shows a toast instead.
 */
package com.velvonix.messagecenter.session.action;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

/**
 * 音视频通话 包括我打电话和打视频
 */
public class NewCallAVChatAction extends BaseAction {
    private AVChatType avChatType;

    public NewCallAVChatAction(AVChatType avChatType) {
        // Only AUDIO gets the audio icon and label; every other type uses the video ones.
        super(avChatType == AVChatType.AUDIO ? R.drawable.msgcenter_plus_audio_chat_selector : R.drawable.msgcenter_plus_video_chat_selector,
                avChatType == AVChatType.AUDIO ? R.string.msgcenter_input_panel_audio_call : R.string.msgcenter_input_panel_video_call);
        this.avChatType = avChatType;
    }

    /**
     * 开始 接通通话
     */
    private void get_avchat_call_info(int mCallType, int mStatus) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.put(StringDecoder.decode(""),mCallType);
        builder.put(StringDecoder.decode(""),mStatus);
        builder.navigate(getActivity());
    }

    @Override
    public void onClick() {
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);
        } else {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
        }
    }

    public void startAudioVideoCall(AVChatType type) {
        // VIDEO maps to 1 and anything else to 2.
        int callType = type == AVChatType.VIDEO ? 1 : 2;
       NimUserInfo userInfo =  NIMClient.getService(UserService.class).getUserInfo(getAccount());
        // Returns silently when the user info, its extension map or the id entry is missing. The
        // id must be an Integer for the cast below.
        if (userInfo == null || userInfo.getExtensionMap() == null
                || userInfo.getExtensionMap().get(StringDecoder.decode("")) == null) return;
        int userid = (int) userInfo.getExtensionMap().get(StringDecoder.decode(""));
        get_avchat_call_info(callType, userid);
    }

}
