/*
 * Contract for the messaging session: login, logout and login checks, unread message-center counts
 * from the server through a listener or from cache, and joining a room by id.
 */
package com.velvonix.messagecenter;

import com.velvonix.messagecenter.bean.UnReadMsgNumBean;
import com.velvonix.messagecenter.msgreceive.interfaces.OnGetMsgCenterNoReadNumFromServiceListener;

public interface IIMMessageManager {
    boolean login();
    boolean getShouldLoginStatus();
    void checkLogin();
    void logOut();

    void getMsgCenterNoReadNumFromServer(OnGetMsgCenterNoReadNumFromServiceListener listener);

    UnReadMsgNumBean getMsgCenterNoReadNumFromCache();

    void loginRoom(String roomId);
}
