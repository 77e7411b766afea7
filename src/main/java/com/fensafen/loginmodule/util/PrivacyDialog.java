/*
 * A modal dialog asks the user to accept the personal-information terms. Its body text is built
 * from a title string, two tappable agreement links joined by a conjunction, and a closing string.
 * Each link appends a decoded path to the base H5 URL from AppInitManager and hands the result to
 * SchemeRouter. The two buttons report the choice to an optional listener and then close the
 * dialog. The listener can be set at any point before a tap, because the click handlers read the
 * field only when clicked.
 */
package com.fensafen.loginmodule.util;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.welletec.base.utils.SchemeRouter;
import com.dralefen.StringDecoder;
import com.mkbb.bbkm.R;

import org.jetbrains.annotations.NotNull;

public class PrivacyDialog extends Dialog {

    /**
     * Null until setOnActionListener is called; both buttons still dismiss the dialog when it is
     * null.
     */
    private OnActionListener listener;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public PrivacyDialog(@NotNull Context context) {
        super(context, R.style.pop_base_dialog);
       // requestWindowFeature must run before setContentView; Dialog throws if a feature is
       // requested after content has been added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog does not close it. The back key keeps Dialog's default
        // behaviour and closes the dialog without calling either listener method.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loginmodule_dialog_personal_info_protection);
        TextView tvInfo = findViewById(R.id.tv_info);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvAgree = findViewById(R.id.tv_agree);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // The listener is called before dismiss, and dismiss happens even when no listener
                // is set.
                dismiss();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
            }
        });

        // The text is assembled in this order: title 1, the user agreement link, the "and" string,
        // the privacy link, then title 2. Each link gets its own span so that it opens its own
        // page.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(AppInitManager.getInstance().getStringRes(R.string.login_personal_title_1));

        String UserAgreement = context.getString(R.string.login_user_register_agree);
        SpannableString ssUserAgreement = new SpannableString(UserAgreement);

        // The span covers the whole link string, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from spreading onto text appended directly after it.
        ssUserAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                String payUrl = AppInitManager.getInstance().getH5Url()+ StringDecoder.decode("");
                SchemeRouter.route(context, payUrl);
            }
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                // The link is drawn in the module's main colour with no underline or shadow, so it
                // reads as coloured text rather than a default link.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.login_main_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, UserAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(ssUserAgreement);
        stringBuilder.append(context.getString(R.string.login_and));

        String ProtocolAgreement = context.getString(R.string.login_privacy_agree);
        SpannableString ssProtocolAgreement = new SpannableString(ProtocolAgreement);
        ssProtocolAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                String payUrl = AppInitManager.getInstance().getH5Url()+StringDecoder.decode("");
                SchemeRouter.route(context, payUrl);
            }
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.login_main_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, ProtocolAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(ssProtocolAgreement);
        stringBuilder.append(AppInitManager.getInstance().getStringRes(R.string.login_personal_title_2));

        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not receive
        // taps.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo.setText(stringBuilder);

    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setOnActionListener(OnActionListener l) {
        this.listener = l;
    }

    /**
     * Each method is called once per button tap, just before the dialog dismisses itself.
     */
    public interface OnActionListener {
        void onCancel();

        void onAgree();
    }

}
