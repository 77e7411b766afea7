/*
 * Collects a real name and an ID card number, submits them for verification and hands off to the
 * link that comes back. Both fields can also be filled through ModifyActivity, started with
 * request codes 11 and 12, and each result is written back into the matching view. A successful
 * verification opens the returned URL and closes the screen. A failure, or a tap on tv_res_auth,
 * starts SettingIDActivity under request code 10, and returning from it with any result closes
 * this screen too.
 */
package com.garlelix.userinfo.business.authentication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.net.rx.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.gartatia.tool.AppUtils2;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.VerifyBean;
import com.garlelix.userinfo.business.child.editmydata.ModifyActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself as the listener for every clickable view, so onClick tells the views apart by
 * id.
 */
public class BaseSettingIDActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Static, so it is decoded once when the class loads; onClick appends it to the server H5 base
     * to build the protocol page address.
     */
    private static String protocolPath = StringDecoder.decode("");
    /**
     * Built once in initView from a prefix plus the protocol text, with both spans covering only
     * the protocol part.
     */
    SpannableStringBuilder protocolText = null;
    TextView cardView;
    TextView nameView;
    TextView tipsView;

    private void submitVerify() {
        String name = nameView.getText().toString();
        String card = cardView.getText().toString();
        // Only null or zero-length text is rejected; any other values are sent exactly as typed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        // Both callbacks below hide this loading view, so any new outcome path must also call
        // hideLoadingView.
        showLoadingView();
        // The map step unwraps the response into its VerifyBean data before handleResult sees it.
        UserInfoApi.verifyAccount(name, card)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<VerifyBean>(null) {
                    @Override
                    public void handleResult(VerifyBean data) {
                        hideLoadingView();
                        // Opens the URL taken from the verification result, then closes this
                        // screen.
                        AppUtils2.openLink(mContext, data.getUrl());
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                        // Uses request code 10, so onActivityResult closes this screen once
                        // SettingIDActivity returns, whatever its result code.
                        startActivityForResult(new Intent(BaseSettingIDActivity.this, SettingIDActivity.class), 10);
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_base_setting_id;
    }

    public void initView() {
        nameView = findViewById(R.id.name);
        cardView = findViewById(R.id.card);
        tipsView = findViewById(R.id.tv_tips);
        findViewById(R.id.iv_submit).setOnClickListener(this);
        findViewById(R.id.tv_res_auth).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        String pre = StringDecoder.decode("");
        String protocol = StringDecoder.decode("");
        protocolText = new SpannableStringBuilder(pre + protocol);
        // The span runs from the end of the prefix to the end of the text. For example, a
        // 5-character prefix and a 4-character link colour characters 5 to 8.
        protocolText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_click_color_red)), pre.length(), (pre.length() + protocol.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withString(StringDecoder.decode(""), StringDecoder.decode(""));
                builder.navigate(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline that ClickableSpan draws by default, leaving only the
                // red colour as the link cue.
                ds.setUnderlineText(false);
            }
        }, pre.length(), (pre.length() + protocol.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would do nothing.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setHighlightColor(Color.parseColor(StringDecoder.decode("")));
        tipsView.setText(protocolText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11 and 12 come from the real_name and id_card taps in onClick. Code 10 comes from
        // both SettingIDActivity launches.
        if (requestCode == 11) {
            // 完善资料（真实姓名）
            if (resultCode == RESULT_OK && data != null) {
                String name = data.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                }
            }
        } else if (requestCode == 12) {
            // 完善资料（证件号）
            if (resultCode == RESULT_OK && data != null) {
                // Missing or empty values leave cardView unchanged, as the name branch does for
                // nameView.
                String name = data.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(name)) {
                    cardView.setText(name);
                }
            }
        } else if (requestCode == 10) {
            // 从 SettingIDActivity 返回后关闭
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_submit) {
            submitVerify();
        } else if (id == R.id.tv_res_auth) {
            startActivityForResult(new Intent(this, SettingIDActivity.class), 10);
        } else if (id == R.id.real_name) {
            Intent realName = new Intent(this, ModifyActivity.class);
            // Differs from the id_card branch only in the integer extra, 1 here and 2 there, and
            // in its request code.
            realName.putExtra(StringDecoder.decode(""), 1);
            startActivityForResult(realName, 11);
        } else if (id == R.id.id_card) {
            Intent card = new Intent(this, ModifyActivity.class);
            card.putExtra(StringDecoder.decode(""), 2);
            startActivityForResult(card, 12);
        } else if (id == R.id.tv_protocol) {
            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
            // The page address is the server H5 base returned by AppInitManager with protocolPath
            // appended.
            builder.withString(StringDecoder.decode(""), AppInitManager.getInstance().getServerH5() + protocolPath);
            builder.navigate(this);
        }
    }

}
