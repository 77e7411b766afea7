/*
 * A single-field edit screen. It reads a type code and a hint from the intent, shows the hint, and
 * picks a title by type. Tapping the top bar's text menu returns any non-empty entry as RESULT_OK
 * with the text in an extra. Empty input finishes without a result. The field starts focused with
 * the soft keyboard requested.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.ixbelio.uikit.TopBarView;
import com.garlelix.userinfo.R;

public class ModifyActivity extends YRBaseActivity {
    private int type;
    private String hint;
    private TopBarView titleBar;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_modify;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Type defaults to 0 when the extra is missing, and 0 matches no case below, so the title
        // is left as the layout sets it.
        type = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        // The hint is null when the extra is absent.
        hint = getIntent().getStringExtra(StringDecoder.decode(""));
        titleBar = (TopBarView) findViewById(R.id.title_layout);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setHint(hint);
        titleBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Only non-empty text sets a result. Otherwise finish() leaves the default
                // RESULT_CANCELED with no data. Whitespace-only text counts as non-empty, because
                // isEmpty checks only the length.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(""), contentEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            // The image menu has no action.
            @Override
            public void onClickImageMenu() {

            }
        });
        // Each listed case sets its own decoded title, while codes 3, 8, 9 and any other value
        // leave the title unchanged.
        switch (type) {
            case 1:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 2:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 4:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 5:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 6:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 7:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 11:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
            case 10:
                titleBar.setTitle(StringDecoder.decode(""));
                break;
        }
        contentEdit.requestFocus();
        // Requests that the keyboard be visible when the window opens, so the focused field can be
        // typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
