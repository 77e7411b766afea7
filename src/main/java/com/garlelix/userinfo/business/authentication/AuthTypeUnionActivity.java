/*
 * Collects free text for union verification and returns it to the caller. Empty input shows a
 * toast and keeps the screen open. Otherwise the text goes into the result intent with RESULT_OK
 * and the screen finishes, and AuthTypeActivity picks it up in onActivityResult.
 */
package com.garlelix.userinfo.business.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.garlelix.userinfo.R;

public class AuthTypeUnionActivity extends YRBaseActivity {

    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_type_union;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces counts as non-empty and is
                // returned.
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    toastMessage(StringDecoder.decode(""));
                } else {
                    Intent intent = new Intent();
                    // This extra key must match the one AuthTypeActivity looks up in
                    // onActivityResult.
                    intent.putExtra(StringDecoder.decode(""), content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
