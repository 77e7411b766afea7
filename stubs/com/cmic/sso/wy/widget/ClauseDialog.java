// Stand-in for the China Mobile one-tap SDK (not served): the dialog that shows a clause of the sign-in page.
package com.cmic.sso.wy.widget;

import android.app.Dialog;
import android.content.Context;

public class ClauseDialog extends Dialog {
    public ClauseDialog(Context context) {
        super(context);
    }
}
