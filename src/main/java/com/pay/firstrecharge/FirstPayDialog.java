/*
 * Shows a bottom dialog offering up to two payment types from the given list. Each type gets a
 * button that reports the picked PayTypeInfo to the OnOkClickListener, and a cancel button
 * dismisses the dialog. Buttons are wired in onCreate, and the listener is read only when a button
 * is clicked, so setOnOkClickListener works before or after show.
 */
package com.pay.firstrecharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvidor.pay.R;
import com.garvidor.pay.bean.PayTypeInfo;

import java.util.List;

public class FirstPayDialog extends Dialog {
    /**
     * May stay null, in which case pay clicks do nothing.
     */
    private OnOkClickListener listener;
    /**
     * Only the first two entries are used. A null or empty list wires neither buy button.
     */
    private List<PayTypeInfo> payTypes;

    public FirstPayDialog(Context context, List<PayTypeInfo> payTypes) {
        super(context, R.style.pop_base_dialog);
        this.payTypes = payTypes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_first_pay);

        Window window = this.getWindow();
        // The window sits at the bottom, spans the full width, wraps its content height and uses
        // the bottom slide animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UikitDialogFromBottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (payTypes != null) {
            if (payTypes.size() > 0) {
                // The first entry fills tv_buy1 and makes it visible. The click handler captures
                // payTypeInfo, so it reports that exact entry.
                TextView textView = (TextView) findViewById(R.id.tv_buy1);
                PayTypeInfo payTypeInfo = payTypes.get(0);
                textView.setText(payTypeInfo.getName());
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPayTypeClick(payTypeInfo);
                        }
                    }
                });
            }
            // The second entry fills tv_buy2 the same way.
            if (payTypes.size() > 1) {
                TextView textView = (TextView) findViewById(R.id.tv_buy2);
                PayTypeInfo payTypeInfo = payTypes.get(1);
                textView.setVisibility(View.VISIBLE);
                textView.setText(payTypeInfo.getName());
                findViewById(R.id.tv_buy2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPayTypeClick(payTypeInfo);
                        }
                    }
                });
            }
        }
        // Cancel only dismisses; no listener is called.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnOkClickListener(OnOkClickListener listener) {
        this.listener = listener;
    }

    /**
     * A pay click does not dismiss the dialog, so the listener decides whether to close it.
     */
    public interface OnOkClickListener {
        void onPayTypeClick(PayTypeInfo payTypeInfo);
    }
}
