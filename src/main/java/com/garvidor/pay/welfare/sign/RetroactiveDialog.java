/*
 * A title-free dialog for retroactive signing. Its content exists only after the first show(), so
 * callers attach listeners to its buttons after showing it.
 */
package com.garvidor.pay.welfare.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.garvidor.pay.R;

public class RetroactiveDialog extends Dialog {

    public RetroactiveDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_retroactive);

    }
}
