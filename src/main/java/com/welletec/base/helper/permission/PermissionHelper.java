package com.welletec.base.helper.permission;

import android.app.Activity;

import com.welletec.base.presenter.permission.PermissionRequester;

/**
 * The permission requester under the name its callers use.
 */
public class PermissionHelper extends PermissionRequester {

    public PermissionHelper(Activity activity) {
        super(activity);
    }
}
