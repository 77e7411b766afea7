/*
 * Callback invoked when IM user information changes, receiving the updated users.
 */
package com.velvonix.messagecenter.msgreceive.interfaces;

import com.velvonix.messagecenter.bean.IMUserInfoBean;

import java.util.List;

public interface OnIMUserInfoChangeListener {
    void onDataChange(List<IMUserInfoBean> users);
}
