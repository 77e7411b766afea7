/*
 * Transparent top-anchored dialog showing a breakthrough event: title, anchor and MVP user names
 * and avatars, with each side tappable to open a route for its id. setEvent must be called before
 * the dialog is first shown, because onCreate binds the event once; without an event the views
 * keep their layout defaults and taps do nothing.
 */
package com.wellanix.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.alrirel.usermanager.event.SweetBreakthroughInfoEvent;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

public class SweetBreakthroughDialog extends Dialog {

    private Context context;
    private SweetBreakthroughInfoEvent event;

    private TextView titleView;
    private TextView anchorNameView;
    private TextView userNameView;
    private YRCircleImageView anchorPortrait;
    private YRCircleImageView userPortrait;
    private LinearLayout anchorLayout;
    private LinearLayout userLayout;

    public SweetBreakthroughDialog(Context context) {
        super(context, R.style.pop_transparent_dialog);
        this.context = context;
        // Places the window at the top, 164 dp down, with no horizontal shift.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.x = 0;
        lp.y = AppUtils2.dp2px(context, 164.0F);// 新位置Y坐标
        win.setAttributes(lp);
    }

    /**
     * Read in onCreate and in the click handlers; setting it after the first show changes click
     * targets but not the text and images already shown.
     */
    public void setEvent(SweetBreakthroughInfoEvent event){
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which follows, since the window feature cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.agora_dialog_sweet_breakthrough);
        titleView = findViewById(R.id.tv_title);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        userNameView = findViewById(R.id.tv_user_name);
        anchorPortrait = findViewById(R.id.civ_anchor_portrait);
        userPortrait = findViewById(R.id.civ_user_portrait);
        anchorLayout = findViewById(R.id.ll_anchor);
        userLayout = findViewById(R.id.ll_user);

        bindData();

        // Opens the anchor route only when an event with a non-empty anchor id exists.
        anchorLayout.setOnClickListener(view -> {
            if(event != null && !TextUtils.isEmpty(event.getAnchor_id())){
                Navigator.openRouteWithData(context, event.getAnchor_id());
            }
        });

        userLayout.setOnClickListener(view -> {
            // Same guard for the MVP user id.
            if(event != null && !TextUtils.isEmpty(event.getMvp_uid())){
                Navigator.openRouteWithData(context, event.getMvp_uid());
            }
        });
    }


    /**
     * Skipped when no event was set, leaving the views as the layout defines them.
     */
    private void bindData(){
        if(event != null){
            titleView.setText(event.getTitle());
            anchorNameView.setText(event.getAnchor_nickname());
            userNameView.setText(event.getMvp_nickname());
            ImageLoader.displayImage(context, event.getAnchor_avatar(), anchorPortrait);
            ImageLoader.displayImage(context, event.getMvp_avatar(), userPortrait);
        }
    }
}
