/*
 * Shows a QR image in a title-less dialog. The constructor inflates the layout, loads codeImg into
 * iv_qr_code through ImageLoader and wires iv_close to dismiss.
 */
package com.garvidor.pay.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.garvidor.pay.R;
import com.gartatia.tool.ImageLoader;

/**
 * 公众号充值：展示二维码
 */
public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context, String codeImg) {
        super(context, R.style.pop_base_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_dialog_qr_code);
        ImageLoader.displayImage(context, codeImg, (ImageView) findViewById(R.id.iv_qr_code));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
