/*
 * Popup that prompts the user to recharge. The constructor stores the texts, flags, origin type
 * and amount, and onCreate builds the views from them. The open button navigates through Router
 * with type and amount as int extras; the ok and close buttons call the listener, dismiss, and
 * when finishOnAction is set also finish the hosting Activity.
 */
package com.lanrelor.discovermodule.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.lanrelor.discovermodule.R;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.gartatia.tool.ImageLoader;

/**
 * 充值提示弹窗
 */
public class RechargeDialog extends Dialog {
    Context context;
    RechargeListener listener;
    /**
     * Numeric origin type from OriginType.getType(), sent with the route.
     */
    int type=0;
    int rechargeAmount=0;
    private String content;
    private String buttonText;
    private boolean showOkButton;
    private ImageView rechargeImage;
    private TextView contentText;
    private TextView openButton;
    /**
     * When true, ok and close also finish the Activity; the context must then be an Activity or
     * the cast throws ClassCastException.
     */
    boolean finishOnAction;


    public RechargeDialog(Context context, String content, String buttonText, boolean showOkButton, boolean finish, OriginType type, int rechargeAmount, RechargeListener listener) {
        super(context, R.style.pop_base_dialog);
        this.finishOnAction = finish;
        this.context = context;
        this.listener = listener;
        this.content = content;
        this.buttonText = buttonText;
        this.showOkButton = showOkButton;
        this.type = type.getType();
        this.rechargeAmount = rechargeAmount;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        // Views exist only after onCreate, so calls before the dialog is first created are
        // ignored; the content field is not updated, so onCreate still shows the constructor's
        // text.
        if (null == contentText) {
            return;
        }
        contentText.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; Back still cancels the dialog and calls neither
        // listener method.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.discover_dialog_mizuvip);
        contentText = findViewById(R.id.tx_content);
        rechargeImage = findViewById(R.id.im_mzcztc);
        AppImageInfoBean imageInfoBean = AppInitManager.getInstance().getAppInitData().getAppImageInfoBean();
        // The image is loaded only when app init data has recharge info; otherwise the layout's
        // own image stays.
        if (imageInfoBean != null && imageInfoBean.getRecharge() != null) {
            ImageLoader.displayImage(context, imageInfoBean.getRecharge().getMzcztc(), rechargeImage);
        }
        contentText.setText(content);
        openButton = findViewById(R.id.tv_open_mizuvip);
        openButton.setText(buttonText);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open button bypasses the listener and finishOnAction: it only navigates and
                // dismisses.
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withInt(StringDecoder.decode(""),type);
                builder.withInt(StringDecoder.decode(""),rechargeAmount);
                builder.navigate(getContext());
                dismiss();
            }
        });
        // Hiding iv_ok does not remove the listener set below; a gone view simply cannot be
        // clicked.
        if (!showOkButton) {
            findViewById(R.id.iv_ok).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.payMoney();
                }
                dismiss();
                if (finishOnAction) {
                    ((Activity) context).finish();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onCloseclick();
                }
                dismiss();
                if (finishOnAction) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Callbacks for the ok and close buttons; each runs before dismiss() and before any finish().
     */
    public interface RechargeListener {
        /**
         * 去充值
         */
        public void payMoney();

        /**
         * 关闭弹窗
         */
        public void onCloseclick();
    }


}
