package com.evdedex.agora.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alrirel.usermanager.UserSessionManager;
import com.evdedex.agora.R;

/**
 * The live-room settings sheet from the room's more menu: who is in the room as what; the
 * anchor sees the anchor's line.
 */
public class UserInfoDialog extends Dialog {

    private final TextView nameText;
    private final View anchorLine;

    public UserInfoDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.agora_dialog_room_user_info);
        nameText = findViewById(R.id.tv_room_user_name);
        anchorLine = findViewById(R.id.tv_room_user_anchor);
        nameText.setText(UserSessionManager.getInstance(activity).getUser().getNickname());
        findViewById(R.id.tv_room_user_close).setOnClickListener(v -> dismiss());
    }

    public void setAnchor(boolean anchor) {
        anchorLine.setVisibility(anchor ? View.VISIBLE : View.GONE);
    }
}
