/*
 * A two-button dialog where each button dismisses first and then forwards the choice: tv_cancel
 * calls onCloseClick and tv_confirm calls payMoney. The listener can be set after construction;
 * until then, clicks only dismiss.
 */
package com.garvidor.pay.luckrecharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garvidor.pay.R;

/**
 * 幸运充值页关闭前的挽留弹框：放弃（关闭页面）或去支付
 */
public class CloseConfirmDialog extends Dialog {

    private CloseListener listener;

    public CloseConfirmDialog(Context context) {
        super(context, R.style.pop_base_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_dialog_luck_close_confirm);
        // The dialog is dismissed before the callback, so it is already gone by the time the
        // listener closes the page or starts payment.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.payMoney();
            }
        });
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public interface CloseListener {
        void onCloseClick();

        void payMoney();
    }
}
