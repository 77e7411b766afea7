package com.welletec.base.intercept;

import com.welletec.base.permission.LiveInvitePermission;

/**
 * The page permission LiveInvitePermission under the name its callers use.
 */
public interface LiveInviteInterceptor extends LiveInvitePermission {
}
