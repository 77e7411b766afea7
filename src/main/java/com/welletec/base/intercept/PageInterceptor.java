package com.welletec.base.intercept;

import com.welletec.base.permission.AccessPermission;

/**
 * The page permission AccessPermission under the name its callers use.
 */
public interface PageInterceptor extends AccessPermission {
}
