package com.ixbelio.uikit.dialog;

import android.content.Context;

/**
 * The confirm dialog's builder under the name its callers use.
 */
public class MessageDialog extends CommonDialog.MessageDialog {

    public interface DialogClickListener extends CommonDialog.DialogClickListener {
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public static class Builder extends CommonDialog.MessageDialog {
        public Builder(Context context) {
            super(context);
        }
    }
}
