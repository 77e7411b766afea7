/*
 * Shows a dialog whose texts and button behaviour depend on an integer mode, and which passes an
 * integer target on to the password screen. Callers build it through newInstance, which puts both
 * values into the fragment arguments. initEventAndData reads them back, lets any saved instance
 * state override them, and only then calls initView, so the texts are chosen from the final mode.
 * The close button finishes every activity in ActivityStack and ends the process, while the
 * continue button opens the password screen and dismisses the dialog first only in mode 2.
 */
package com.garlelix.userinfo.business.youngpeople.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseDialogFragment;
import com.welletec.base.mvp.BasePresenter;
import com.dralefen.StringDecoder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;

public class YoungPeopleLongTimeDialog extends BaseDialogFragment {

    private int mode;
    private int target;

    private final static String KEY_MODE = StringDecoder.decode("");
    private final static String KEY_TARGET = StringDecoder.decode("");
    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_dialog_youngpeople_longtime;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            mode = bundle.getInt(KEY_MODE);
            target = bundle.getInt(KEY_TARGET);
        }
        // Saved state is read after the arguments, so a recreated dialog keeps the values written
        // by onSaveInstanceState even when no arguments are present.
        if (savedInstanceState != null){
            mode = savedInstanceState.getInt(KEY_MODE);
            target = savedInstanceState.getInt(KEY_TARGET);
        }
        initView();
    }

    private void initView() {
        TextView tv_tip_text = (TextView) mRootView.findViewById(R.id.tip_text);
        TextView tv_tip_content = (TextView) mRootView.findViewById(R.id.tip_content);
        TextView tv_btn_close = (TextView) mRootView.findViewById(R.id.btn_close);
        TextView tv_btn_goon = (TextView) mRootView.findViewById(R.id.btn_goon);

        // Mode 1 gets one set of texts; every other value, including the 2 used for the night-time
        // prompt, gets the second set.
        if (mode == 1){
            tv_tip_text.setText(StringDecoder.decode(""));
            tv_tip_content.setText(StringDecoder.decode(""));
            tv_btn_close.setText(StringDecoder.decode(""));
            tv_btn_goon.setText(StringDecoder.decode(""));
        }
        else {
            tv_tip_text.setText(StringDecoder.decode(""));
            tv_tip_content.setText(StringDecoder.decode(""));
            tv_btn_close.setText(StringDecoder.decode(""));
            tv_btn_goon.setText(StringDecoder.decode(""));
        }

        tv_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every activity held by ActivityStack is finished, and then the process is
                // terminated with exit status 0.
                ActivityStack.finishAll();
                System.exit(0);
            }
        });

        tv_btn_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 2 dismisses the dialog. In mode 1 the dialog stays open behind the
                // password screen while target is passed on unchanged, for example the 3 sent by
                // the 40-minute timer.
                if (mode == 2){
                    YoungPeopleLongTimeDialog.this.dismiss();
                }
                UserInfoNavigator.openYoungPeoplePassword(mActivity,target, "");
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written under the same keys that newInstance uses, so initEventAndData
        // reads them back the same way on recreation.
        outState.putInt(KEY_MODE,mode);
        outState.putInt(KEY_TARGET,target);
    }

    public static YoungPeopleLongTimeDialog newInstance(int mode, int target) {
        YoungPeopleLongTimeDialog fragment = new YoungPeopleLongTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, mode);
        bundle.putInt(KEY_TARGET, target);
        fragment.setArguments(bundle);
        return fragment;
    }
}
