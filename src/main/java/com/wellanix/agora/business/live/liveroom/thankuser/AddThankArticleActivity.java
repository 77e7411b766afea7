/*
 * Lets the user write a new thank-you text or edit an existing one. On start it reads the current
 * text and its list index from the launching intent, with the index defaulting to -1 when absent,
 * and pre-fills the input. On save it returns the trimmed text together with the same index as an
 * OK result, then finishes, so the caller can tell an edit (a real index) from a new entry (-1).
 */
package com.wellanix.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;

public class AddThankArticleActivity extends YRBaseActivity {

    private EditText articleInput;
    private TextView saveButton;
    public static final String  EXTRA_ARTICLE_TEXT = StringDecoder.decode("");
    public static final String  EXTRA_ARTICLE_INDEX = StringDecoder.decode("");
    private int articleIndex = -1;
    private String articleText;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_article_add;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        articleIndex = intent.getIntExtra(EXTRA_ARTICLE_INDEX,-1);
        articleText = intent.getStringExtra(EXTRA_ARTICLE_TEXT);
        articleInput = findViewById(R.id.et_input_article);
        saveButton = findViewById(R.id.tv_save_article);
        articleInput.setText(articleText);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // Trimming drops leading and trailing whitespace, so a blank entry comes back as
                // an empty string rather than being rejected.
                resultIntent.putExtra(StringDecoder.decode(""),articleInput.getText().toString().trim());
                resultIntent.putExtra(StringDecoder.decode(""),articleIndex);
                setResult(RESULT_OK,resultIntent);
                finish();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
