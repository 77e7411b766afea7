package com.welletec.base.intercept;

import com.welletec.base.permission.MsgNotificationPermission;

/**
 * The page permission MsgNotificationPermission under the name its callers use.
 */
public interface MsgNotificationInterceptor extends MsgNotificationPermission {
}
