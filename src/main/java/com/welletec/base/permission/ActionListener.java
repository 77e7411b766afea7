/*
 * Callback pair reporting that the user confirmed or cancelled an action.
 */
package com.welletec.base.permission;

public interface ActionListener {

    /**
     * 确认
     */
    void onConfirm();

    /**
     * 取消
     */
    void onCancel();
}
