/*
 * Builds and shows a centered promotional dialog from an inflated layout, filling a fixed icon,
 * title and content text. The close view only dismisses it. The action button dismisses it and
 * then navigates to a resolved route carrying two int extras.
 */
package com.welletec.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.R;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

/**
 * 弹窗类
 */
public class DiscountDialog {

    /**
     * Creates a new dialog on every call, so repeated calls stack separate dialogs.
     */
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.pop_base_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // window size is set explicitly further down.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.base_dialog_mizupower_thzk, null);
        View bt_dialog_close = linearLayout.findViewById(R.id.im_mizu_dialog_close);
        bt_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ImageView im_mizu_dialog_flag = linearLayout.findViewById(R.id.im_mizu_dialog_flag);
        // The title is looked up by an id whose name suggests an image, but it is used as a
        // TextView.
        TextView tv_mizu_dialog_title = linearLayout.findViewById(R.id.im_mizu_dialog_title);
        TextView im_mizu_dialog_content = linearLayout.findViewById(R.id.im_mizu_dialog_content);
        ImageView im_mizu_dialog_button = linearLayout.findViewById(R.id.im_mizu_dialog_button);
        im_mizu_dialog_flag.setImageResource(R.drawable.base_mz_ic_mzthzk);
        // The title comes from a decoded string and the body from a string resource.
        tv_mizu_dialog_title.setText(StringDecoder.decode(""));
        im_mizu_dialog_content.setText(context.getString(R.string.basebiz_clan_have_discount));
        im_mizu_dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before navigating, so the dialog is gone when the target screen opens;
                // the captured context launches the route.
                dialog.dismiss();
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                // Two fixed int extras, 1 and 0, go with the route.
                builder.withInt(StringDecoder.decode(""), 1);
                builder.withInt(StringDecoder.decode(""), 0);
                builder.navigate(context);
            }
        });

        // The content view is set first, then the window attributes are adjusted on the dialog's
        // own window.
        dialog.setContentView(linearLayout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Centered, with both dimensions wrapping the content, so the layout itself decides the
        // size.
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Both an outside tap and the back key close it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }
}
