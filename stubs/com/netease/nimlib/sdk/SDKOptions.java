// Stand-in for the NetEase IM SDK public API (not served in a usable version): options given to NIMClient.init
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.HashMap;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UserInfoProvider userInfoProvider;
    public MessageNotifierCustomization messageNotifierCustomization;
    public MixPushConfig mixPushConfig;
    public ServerAddresses serverConfig;
    public String databaseEncryptKey;
    public int thumbnailSize = 350;
    public boolean animatedImageThumbnailEnabled;
    public boolean sessionReadAck;
    public boolean enableTeamMsgAck;
    public boolean reportImLog;
    public boolean enableBackOffReconnectStrategy = true;
    public boolean notifyStickTopSession;
    public boolean preloadAttach = true;
    public String customPushContentType;
    public String loginCustomTag;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    /** Upload token scenes: scene name to days the uploaded files are kept (0: for ever). */
    private HashMap<String, Long> nosTokenScene;

    public HashMap<String, Long> getNosTokenScene() {
        return nosTokenScene;
    }
}
