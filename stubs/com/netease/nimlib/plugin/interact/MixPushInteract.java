// Stand-in for the NetEase IM SDK internals (not served): the mix-push plugin, fed the app's MixPushConfig from the SDK options when the server's push state arrives.
package com.netease.nimlib.plugin.interact;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.ipc.session.IpcResult;
import com.netease.nimlib.mixpush.DeviceInfo;
import com.netease.nimlib.mixpush.MixPushChannels;
import com.netease.nimlib.mixpush.MixPushDispatcher;

public class MixPushInteract implements IMixPushInteract {
    @Override
    public boolean isActive() {
        return MixPushDispatcher.isPushEnabled() && MixPushDispatcher.getPushType() != 0;
    }

    @Override
    public String d() {
        return DeviceInfo.getDeviceInfo(MixPushChannels.isFcmEnabled());
    }

    @Override
    public void onMixPushResult(IpcResult result) {
        MixPushChannels.setConfig(NimCore.getOptions().mixPushConfig);
        MixPushDispatcher.onPushStatusChanged(result);
    }

    @Override
    public void onSyncResponse() {
        MixPushDispatcher.refreshPush();
    }
}
