/*
 * Bottom-anchored, full-width dialog showing a user's name and avatar with a follow button. The
 * constructor stores the name and avatar URL, onCreate binds them to the layout and wires the
 * button to onClick, and onClick dismisses the dialog, then calls the OnClickConfirmListener set
 * through setListener, if there is one.
 */
package com.evdedex.dialog.liveuserinfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.R;
import com.gartatia.tool.ImageLoader;

/**
 * 关注弹窗
 */
public class FollowDialog extends Dialog implements View.OnClickListener {

    private String avatarUrl;
    private Context context;
    private String userName;

    public FollowDialog(Context context, String name, String avatarUrl) {
        super(context, R.style.pop_base_dialog);
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.userName = name;
    }

    /**
     * This can be called before or after show, because the listener is read only when the button
     * is clicked; passing null turns the callback off.
     */
    public void setListener(OnClickConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnClickConfirmListener {
        void onClickConfirm();
    }

    private OnClickConfirmListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before the id check, so any view routed here closes it; only the
        // follow button is registered, and only it fires the callback.
        dismiss();
        if (id == R.id.im_dialog_follow_button) {
            if (listener != null)
                listener.onClickConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Without a window the method returns before setContentView, so no views are bound and no
        // click listener is set.
        if (window == null) {
            return;
        }
        setCancelable(true);
        setContentView(R.layout.agora_dialog_liveroom_follow);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 新宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges
        // instead of stopping at the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp); // 设置生效

        ImageView civPortrait = findViewById(R.id.civ_portrait);
        TextView tvName = findViewById(R.id.tv_dialog_follow_name);

        tvName.setText(userName);

        ImageLoader.displayImage(context,avatarUrl,civPortrait);

        findViewById(R.id.im_dialog_follow_button).setOnClickListener(this);

    }
}
