/*
 * Forwards user-profile updates from the NetEase IM SDK to registered listeners, converting each
 * batch with DataChangeUtil into the app's own bean type. Listeners can be added or removed at any
 * time. The list is created on the first add, so updates that arrive before any listener exists
 * are only logged.
 */
package com.velvonix.messagecenter.msgreceive;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.msgreceive.interfaces.OnIMUserInfoChangeListener;
import com.velvonix.messagecenter.util.DataChangeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.gartatia.tool.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class IMUserInfoUpdateObserver implements Observer<List<NimUserInfo>> {

    private Context mContext;
    /**
     * Null until the first add; duplicates are allowed, so a listener added twice is called twice
     * per event.
     */
    private List<OnIMUserInfoChangeListener> mOnIMUserInfoChangeListenerList;

    public IMUserInfoUpdateObserver(Context context){
        mContext = context;
    }

    public void addOnIMUserInfoChangeListener(OnIMUserInfoChangeListener onDataChangeListener){
        if(mOnIMUserInfoChangeListenerList==null){
            mOnIMUserInfoChangeListenerList = new ArrayList<>();
        }
        mOnIMUserInfoChangeListenerList.add(onDataChangeListener);
    }

    /**
     * List.remove(Object) drops only the first matching entry.
     */
    public void removeOnIMUserInfoChangeListener(OnIMUserInfoChangeListener onDataChangeListener){
        if(mOnIMUserInfoChangeListenerList!=null){
            mOnIMUserInfoChangeListenerList.remove(onDataChangeListener);
        }
    }

    @Override
    public void onEvent(List<NimUserInfo> users) {
        /**
         * 网易云信用户信息监听
         */
        LogUtil.logVerbose(StringDecoder.decode(""));

        if(mOnIMUserInfoChangeListenerList!=null){
            for(OnIMUserInfoChangeListener onDataChangeListener:mOnIMUserInfoChangeListenerList){
                // The conversion runs once per listener, so each listener gets its own converted
                // list.
                onDataChangeListener.onDataChange(DataChangeUtil.changeNimUserInfoToIMUserInfoBean(users));
            }
        }
    }
}
