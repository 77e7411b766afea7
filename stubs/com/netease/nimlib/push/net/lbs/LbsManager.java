// Stand-in for the NetEase IM SDK internals (not served): the link addresses handed out by the LBS server (its address is hidden, so only the configured default link is known).
package com.netease.nimlib.push.net.lbs;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerUrls;

public final class LbsManager {
    private static final LbsManager INSTANCE = new LbsManager();

    public static LbsManager getInstance() {
        return INSTANCE;
    }

    /** The configured default link, if any. */
    public String[] getDefaultAddresses() {
        String link = ServerUrls.getDefaultLink();
        return TextUtils.isEmpty(link) ? new String[0] : new String[]{link};
    }

    /** Asks the LBS server for fresh links: without its address there is nothing to ask. */
    public void refresh() {
    }

    public void refreshAddress() {
        refresh();
    }
}
