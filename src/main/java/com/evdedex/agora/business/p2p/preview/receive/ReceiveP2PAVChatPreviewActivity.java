/*
 * Screen with no layout of its own for accepting an incoming one-to-one call. It reads the call
 * type and call data from its launching intent, starts the video or voice chat screen in accept
 * mode, and finishes at once.
 */
package com.evdedex.agora.business.p2p.preview.receive;

import android.content.Intent;
import android.os.Bundle;

import com.evdedex.business.p2p.video.view.P2PVideoChatActivity;
import com.evdedex.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;

/**
 * @module 接受邀请一对一音视频页面
 */
public class ReceiveP2PAVChatPreviewActivity extends YRBaseActivity {

    public static final String callTypeKey = StringDecoder.decode("");
    public static final String callInfoKey = StringDecoder.decode("");

    private int callType;
    public AgoraCallInfoData callInfo;


    @Override
    public void finish() {
        // Passing 0, 0 removes the exit transition, so the screen closes without a visible
        // animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing call type defaults to 1, which opens the video chat; every other value opens
        // the voice chat.
        callType = intent.getIntExtra(callTypeKey, 1);
        callInfo = (AgoraCallInfoData) intent.getSerializableExtra(callInfoKey);

        // Without call data neither chat screen is started; a toast is shown and the screen
        // closes.
        if (callInfo == null) {
            toastMessage(StringDecoder.decode(""));
            finish();
            return;
        }

        if (1 == callType) {
            P2PVideoChatActivity.startAcceptActivity(mContext, callInfo);
        } else {
            P2PVoiceChatActivity.startAccept(mContext, callInfo);
        }
        finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
