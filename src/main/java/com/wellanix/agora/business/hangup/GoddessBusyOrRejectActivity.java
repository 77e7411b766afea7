/*
 * Shows the avatar and nickname of a user after a call, with text and an action image chosen by
 * type: 0 selects the gift image, any other value the chat image. The data comes from intent
 * extras and is replaced by the saved instance state when the activity is recreated, and
 * onSaveInstanceState writes the same keys back. Tapping the image navigates to a route carrying
 * the user id and finishes; the back text only finishes. No presenter is used.
 */
package com.wellanix.agora.business.hangup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.utils.PromoPrefs;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.gartatia.tool.ImageLoader;

public class GoddessBusyOrRejectActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * These keys serve both as intent extra names and as saved-state keys, so the two sources stay
     * interchangeable.
     */
    public static final String EXTRA_AVATAR = StringDecoder.decode("");
    public static final String EXTRA_NAME = StringDecoder.decode("");
    public static final String EXTRA_USER_ID = StringDecoder.decode("");
    public static final String EXTRA_TYPE = StringDecoder.decode("");
    private ImageView avatarImage;
    private TextView nameText;
    private TextView backText;
    private TextView busyRejectText;
    private ImageView sendGiftLayout;
    private String nickName;
    private String userId;
    private String avatarUrl;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_supper_girl_busy_or_reject;
    }

    /**
     * Needs initView to have run first, since it writes into the view fields that initView
     * assigns.
     */
    public void initData() {
        ImageLoader.displayImage(mContext,avatarUrl,avatarImage);
        nameText.setText(nickName);
        if (type == 0) {
            busyRejectText.setText(StringDecoder.decode(""));
            sendGiftLayout.setImageResource(R.mipmap.agora_call_wjt_gift);
        } else {
            busyRejectText.setText(StringDecoder.decode(""));
            sendGiftLayout.setImageResource(R.mipmap.agora_call_wjt_chat);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
        nickName = intent.getStringExtra(EXTRA_NAME);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        // A missing type extra defaults to 0, the gift variant.
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        // On recreation the saved values replace the intent values; the intent is read first so
        // fresh launches still have data.
        if (savedInstanceState != null) {
            avatarUrl = savedInstanceState.getString(EXTRA_AVATAR);
            nickName = savedInstanceState.getString(EXTRA_NAME);
            userId = savedInstanceState.getString(EXTRA_USER_ID);
            type = savedInstanceState.getInt(EXTRA_TYPE);
        }
        initView();
        initData();
    }

    public void initView() {
        avatarImage = findViewById(R.id.avatar_header);
        nameText = findViewById(R.id.name_text);
        backText = findViewById(R.id.back);
        sendGiftLayout = findViewById(R.id.send_gift_ll);
        busyRejectText = findViewById(R.id.busy_reject_text);
        sendGiftLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_gift_ll) {
            // Only the gift variant (type 0) also sets the PromoPrefs notice flag before
            // navigating.
            if (type == 0) {
                PromoPrefs.setNoticeHidden(mContext, true);
            }
            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
            builder.withString(StringDecoder.decode(""), userId);
            builder.navigate(this);
            // Finishing after navigate removes this screen, so back from the opened route does not
            // return here.
            finish();
        } else if (view.getId() == R.id.back) {
            finish();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_AVATAR, avatarUrl);
        outState.putString(EXTRA_NAME, nickName);
        outState.putString(EXTRA_USER_ID, userId);
        outState.putInt(EXTRA_TYPE, type);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
