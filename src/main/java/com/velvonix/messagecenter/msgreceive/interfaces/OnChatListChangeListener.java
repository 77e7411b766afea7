/*
 * Callback invoked when the recent chat list changes, receiving the new list.
 */
package com.velvonix.messagecenter.msgreceive.interfaces;

import com.velvonix.messagecenter.bean.IMChatMsgBean;

import java.util.List;

public interface OnChatListChangeListener {
    void onDataChange(List<IMChatMsgBean> chatList);
}
