/*
 * Receives recent-contact list changes from the NetEase IM SDK and forwards them to registered
 * chat-list listeners, converting each batch with DataChangeUtil into the app's chat message
 * beans. Listeners are held in a list created on the first add. Until then, events are only
 * logged.
 */
package com.velvonix.messagecenter.msgreceive;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.msgreceive.interfaces.OnChatListChangeListener;
import com.velvonix.messagecenter.util.DataChangeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.gartatia.tool.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * des:会话列表 监听
 */
public class RecentContactListMessageObserver implements Observer<List<RecentContact>> {

    private Context mContext;
    /**
     * Null until the first add; a listener added twice is notified twice.
     */
    private List<OnChatListChangeListener> mOnChatListChangeListenerList;

    public RecentContactListMessageObserver(Context context){
        mContext = context;
    }

    public void addOnChatListChangeListener(OnChatListChangeListener onChatListChangeListener){
        if(mOnChatListChangeListenerList==null){
            mOnChatListChangeListenerList = new ArrayList<>();
        }
        mOnChatListChangeListenerList.add(onChatListChangeListener);
    }

    public void removeOnChatListChangeListener(OnChatListChangeListener onChatListChangeListener){
        if(mOnChatListChangeListenerList!=null){
            mOnChatListChangeListenerList.remove(onChatListChangeListener);
        }
    }

    @Override
    public void onEvent(List<RecentContact> recentContacts) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        if(mOnChatListChangeListenerList!=null){
            for(OnChatListChangeListener onChatListChangeListener:mOnChatListChangeListenerList){
                // The conversion is repeated for each listener, so listeners do not share one
                // converted list.
                onChatListChangeListener.onDataChange(DataChangeUtil.changeRecentContactToIMChatMsgBean(recentContacts));
            }
        }

    }
}
