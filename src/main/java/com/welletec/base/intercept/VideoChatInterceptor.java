package com.welletec.base.intercept;

import com.welletec.base.permission.CallVideoPermission;

/**
 * The page permission CallVideoPermission under the name its callers use.
 */
public interface VideoChatInterceptor extends CallVideoPermission {
}
