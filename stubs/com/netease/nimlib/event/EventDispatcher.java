// Stand-in for the NetEase IM SDK internals (not served): tells the recent-contact observers of a changed list.
package com.netease.nimlib.event;

import com.dralefen.StringDecoder;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public final class EventDispatcher {
    public static void notifyRecentContacts(List<RecentContact> contacts) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode("") + "observeRecentContact", contacts);
    }
}
