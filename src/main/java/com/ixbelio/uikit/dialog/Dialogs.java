package com.ixbelio.uikit.dialog;

import android.content.Context;

/**
 * The confirm dialog's builder and listener under the names its callers use.
 */
public class Dialogs {

    public interface DialogClickListener extends CommonDialog.DialogClickListener {
    }

    public static class MessageDialog extends CommonDialog.MessageDialog {
        public MessageDialog(Context context) {
            super(context);
        }
    }
}
