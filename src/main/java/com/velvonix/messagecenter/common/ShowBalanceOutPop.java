/*
 * A modal dialog that shows a given message with three image buttons. Confirm dismisses the dialog
 * and navigates through Router to a route with two int parameters. Cancel dismisses it and, when
 * isCloseParentActivity is true, also finishes the hosting activity. Close dismisses it and
 * notifies an optional OnCloseclick listener. onCreate sets the window to 285dp wide, centred,
 * with a transparent background, and makes it impossible to cancel with the back key or an outside
 * touch.
 */
package com.velvonix.messagecenter.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.gartatia.tool.AppUtils;

public class ShowBalanceOutPop extends Dialog {

    int origin = 0;
    int origin_id = 0;
    Context context;
    String text;
    /**
     * When true, the cancel button also finishes the context, so the context must then be an
     * Activity or the cast fails.
     */
    boolean isCloseParentActivity;

    public interface OnCloseclick {
        void onCloseclick();

    }

    /**
     * An optional listener, called only by the close button and only after dismiss.
     */
    OnCloseclick mOnCloseclick;


    public ShowBalanceOutPop(Context context, String text, int origin, int origin_id) {
        super(context, R.style.UikitAlertDialogStyle);
        this.context = context;
        this.origin = origin;
        this.origin_id = origin_id;
        this.text = text;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.requestWindowFeature has to be called before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击空白处不可关闭
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.msgcenter_dialog_show_balance_out_pop);

        TextView tip_text = (TextView) findViewById(R.id.tip_text);
        tip_text.setText(text);

        ImageView button_cancel = (ImageView) findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the parent finishes, so it is not left attached
                // to a closing window.
                dismiss();
                if (isCloseParentActivity){
                    ((Activity)context).finish();
                }
            }
        });
        ImageView button_confirm = (ImageView) findViewById(R.id.button_confirm);
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                // The route always receives the fixed int values 1 and 0.
                builder.putInt(StringDecoder.decode(""),1);
                builder.putInt(StringDecoder.decode(""),0);
                builder.navigate(context);
            }
        });
        ImageView close_img = (ImageView) findViewById(R.id.close_img);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnCloseclick != null) {
                    mOnCloseclick.onCloseclick();
                }
            }
        });
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = android.view.Gravity.CENTER;
        // AppUtils.dp2px converts 285dp to pixels, so the dialog keeps the same physical width
        // across screen densities.
        params.width = AppUtils.dp2px(context,285f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        // With back-key cancelling also disabled, only the three buttons can close the dialog.
        setCancelable(false);


    }


}
