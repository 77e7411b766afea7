/*
 * Shows the destroyed-picture screen with a tip text chosen by an int type passed through
 * actionStart. initEventAndData binds the text view before initData reads the type and sets one of
 * two messages.
 */
package com.velvonix.messagecenter.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.velvonix.messagecenter.R;

public class WatchSnapChatPictureActivity3 extends YRBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_glx_watch_snapchat_activity_destory;
    }

    public static void actionStart(Context context,int type) {
        Intent intent = new Intent(context, WatchSnapChatPictureActivity3.class);
        intent.putExtra(StringDecoder.decode(""), type);
        context.startActivity(intent);
    }

    private TextView tip_text;
    private int mType;

    public void initData() {
        // A missing extra defaults to type 1, so the first message shows. Any value other than 1
        // or 2 leaves the text as the layout set it.
        mType = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        switch (mType){
            case 1:
                tip_text.setText(com.dralefen.StringDecoder.decode(""));
                break;
            case 2:
                tip_text.setText(com.dralefen.StringDecoder.decode(""));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class; the setup work happens in initEventAndData.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tip_text = (TextView) findViewById(R.id.tip_text);
        initData();

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
