/*
 * Bottom-anchored dialog that shows one backpack item's name and remark, plus a toggle button and,
 * only when the item has animation text, a preview icon. The toggle's label follows a local using
 * flag, which starts from the item's status. Clicks on either control go to an optional listener.
 * The click handlers read the listener field at click time, so setOnOkClickListener works whether
 * it is called before or after show.
 */
package com.garlelix.userinfo.business.child.backpack.child;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.BackpackBean;

public class MountsDialog extends Dialog {

    private TextView usingButton;
    /**
     * Starts true only when the bean's status is 1. Each button click flips it without writing
     * anything back to the bean.
     */
    private boolean using;
    private OnMountsActionListener listener;
    private BackpackBean bean;

    public MountsDialog(Context context, BackpackBean bean) {
        super(context, R.style.pop_base_dialog);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.userinfo_dialog_mounts_info);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.UikitDialogFromBottomAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView titleTextView = findViewById(R.id.tv_mounts_name);
        // Drops the dimmed backdrop, so the screen behind the sheet stays at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView remarksText = findViewById(R.id.tv_mounts_remarks);
        titleTextView.setText(bean.getName());
        remarksText.setText(bean.getRemark());
        ImageView previewIcon = findViewById(R.id.iv_preview);
        usingButton = findViewById(R.id.tv_using_button);
        using = bean.getStatus() == 1;
        if (using) {
            usingButton.setText(StringDecoder.decode(""));
        } else {
            usingButton.setText(StringDecoder.decode(""));
        }
        // A null or empty animation hides the icon, so onPreview can only fire for items whose
        // animation text is non-empty.
        if (TextUtils.isEmpty(bean.getAnimation())) {
            previewIcon.setVisibility(View.GONE);
        } else {
            previewIcon.setVisibility(View.VISIBLE);
            previewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreview(bean);
                    }
                }
            });
        }
        usingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                using = !using;
                if (using) {
                    usingButton.setText(StringDecoder.decode(""));
                } else {
                    usingButton.setText(StringDecoder.decode(""));
                }
                if (listener != null) {
                    listener.onUse(bean);
                }
            }
        });
    }

    /**
     * Passing null leaves both clicks updating only the dialog itself.
     */
    public void setOnOkClickListener(OnMountsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the same bean that was given to the constructor.
     */
    public interface OnMountsActionListener {

        void onUse(BackpackBean bean);

        void onPreview(BackpackBean bean);
    }
}
