package com.welletec.base.presenter.permission;

import android.app.Activity;


/**
 * The permission requester under the name its callers use.
 */
public class PermissionHelper extends PermissionRequester {

    public PermissionHelper(Activity activity) {
        super(activity);
    }
}
