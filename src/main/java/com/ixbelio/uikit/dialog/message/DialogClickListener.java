package com.ixbelio.uikit.dialog.message;

import com.ixbelio.uikit.dialog.CommonDialog;

/**
 * What the confirm dialog's buttons do, under the name its callers use.
 */
public interface DialogClickListener extends CommonDialog.DialogClickListener {
}
