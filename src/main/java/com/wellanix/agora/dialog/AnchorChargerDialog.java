/*
 * Shows a full-width dialog fragment whose background image comes from the recharge part of the
 * app's startup image data, and reports the user's choice through an AnchorChargerListener.
 * initEventAndData loads the image and then wires three buttons. Each button dismisses first and
 * then, if a listener was set through setOnClickListener, calls onOk for the OK button or onClose
 * for either close button. The dialog has no presenter and is not closed by a touch outside it.
 */
package com.wellanix.agora.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdedex.agora.R;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseDialogFragment;
import com.welletec.base.mvp.BasePresenter;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.gartatia.tool.ImageLoader;

public class AnchorChargerDialog extends BaseDialogFragment {

    /**
     * Optional, and read again inside each click handler, so a listener set after the dialog is
     * shown is still used.
     */
    AnchorChargerListener listener;
    private ImageView backgroundView;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is needed, because all of the dialog's logic lives in the click handlers
        // below.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_anchor_charger;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        backgroundView = (ImageView) mRootView.findViewById(R.id.iv_bg);

        // The bean and its recharge part may each be null. In either case the image view keeps
        // whatever the layout gives it.
        final AppImageInfoBean appImageInfoBean = AppInitManager.getInstance().getAppInitData().getAppImageInfoBean();
        if (appImageInfoBean != null) {
            if (appImageInfoBean.getRecharge() != null) {
                ImageLoader.displayImage(mActivity, appImageInfoBean.getRecharge().getMbcztc(), backgroundView);
            }
        }

        mRootView.findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Copied to a local so that the null check and the call use the same reference.
                AnchorChargerListener listener = AnchorChargerDialog.this.listener;
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        // Both iv_close1 and iv_close lead to onClose. Only iv_ok leads to onOk.
        mRootView.findViewById(R.id.iv_close1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnchorChargerListener listener = AnchorChargerDialog.this.listener;
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnchorChargerListener listener = AnchorChargerDialog.this.listener;
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }


    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }


    /**
     * Despite its name, this sets the AnchorChargerListener, not a view click listener. Passing
     * null silences both callbacks, and the buttons still dismiss.
     */
    public void setOnClickListener(AnchorChargerListener listener) {
        this.listener = listener;
    }

    public interface AnchorChargerListener {
        void onOk();
        void onClose();
    }
}
