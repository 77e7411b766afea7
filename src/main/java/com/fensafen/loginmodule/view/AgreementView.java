/*
 * A compound view holding an agreement checkbox and two text links. Each link opens an agreement
 * page by routing the base H5 URL plus a decoded path. Callers set or read the checkbox through
 * the two accessors.
 */
package com.fensafen.loginmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.app.base.AppInitManager;
import com.welletec.base.utils.SchemeRouter;
import com.dralefen.StringDecoder;
import com.mkbb.bbkm.R;

public class AgreementView extends FrameLayout {

    /**
     * Assigned in initView, which every constructor calls, so the accessors can use it without a
     * null check.
     */
    private CheckBox checkBox;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public AgreementView(Context context) {
        super(context);
        initView(context);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     * @param context
     */
    private void initView(Context context){
        // Inflating with this as the root attaches the layout as children. The returned view is
        // this FrameLayout itself, and findViewById searches its subtree.
        View view=LayoutInflater.from(context).inflate(R.layout.loginmodule_layout_agreement_view,this);
        checkBox=view.findViewById(R.id.cb_login_agree);
        view.findViewById(R.id.tv_userprivacy_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开隐私协议页面
                String payUrl = AppInitManager.getInstance().getH5Url()+StringDecoder.decode("");
                // Routes with the context the view was constructed with, which the listener
                // captures.
                SchemeRouter.route(context,payUrl);
            }
        });
        view.findViewById(R.id.tv_userlogin_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开用户协议页面

                String payUrl = AppInitManager.getInstance().getH5Url()+StringDecoder.decode("");
                SchemeRouter.route(context,payUrl);
            }
        });
    }

    /**
     * Only changes the checkbox; nothing is stored.
     */
    public void setIfAgreeUserAgreement(boolean isChecked){
        checkBox.setChecked(isChecked);
    }

    /**
     * Reports the current checkbox state, which the user can toggle; it is not read from
     * ProtocolSpUtil.
     */
    public boolean isAgreed(){
        return checkBox.isChecked();
    }
    /**
     * Calls initView like the other constructors; this FrameLayout constructor exists only from
     * API 21.
     */
    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
