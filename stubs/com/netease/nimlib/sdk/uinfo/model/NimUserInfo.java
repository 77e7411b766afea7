// Stand-in for the NetEase IM SDK public API (not served in a usable version): user profile kept by the IM server
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

public interface NimUserInfo extends UserInfo {
    String getSignature();

    String getExtension();

    Map<String, Object> getExtensionMap();
}
