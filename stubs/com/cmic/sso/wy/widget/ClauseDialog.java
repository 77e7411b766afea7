// Stand-in for the China Mobile one-tap login SDK's clause (terms) dialog (not served): a plain dialog.
package com.cmic.sso.wy.widget;

import android.app.Dialog;
import android.content.Context;

public class ClauseDialog extends Dialog {

    public ClauseDialog(Context context) {
        super(context);
    }
}
