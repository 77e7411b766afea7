/*
 * Callback that receives the message-center unread counts as an UnReadMsgNumBean.
 */
package com.velvonix.messagecenter.msgreceive.interfaces;

import com.velvonix.messagecenter.bean.UnReadMsgNumBean;

public interface OnGetMsgCenterNoReadNumFromServiceListener {
    void onGetNoReadNum(UnReadMsgNumBean unReadMsgNumBean);
}
