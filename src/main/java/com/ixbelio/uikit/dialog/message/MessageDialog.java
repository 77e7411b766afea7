package com.ixbelio.uikit.dialog.message;

import android.content.Context;

import com.ixbelio.uikit.dialog.CommonDialog;

/**
 * The confirm dialog's builder under the name its callers use.
 */
public class MessageDialog extends CommonDialog.MessageDialog {

    public MessageDialog(Context context) {
        super(context);
    }
}
