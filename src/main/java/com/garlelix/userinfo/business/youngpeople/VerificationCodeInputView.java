/*
 * Numeric text field limited to four characters that notifies a listener when the code is complete
 * or fully erased. A TextWatcher checks the length after each edit, and intermediate lengths
 * produce no callback.
 */
package com.garlelix.userinfo.business.youngpeople;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 青少年模式密码输入框: 输满4位数字即完成
 */
public class VerificationCodeInputView extends EditText {
    private static final int CODE_LENGTH = 4;

    public interface OnInputListener {
        void onInputComplete(String code);

        void onInputCleared();
    }

    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at CODE_LENGTH, so the text never exceeds 4 characters and
        // the check below can use equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are dropped, not replayed when a listener is
                // attached later.
                if (onInputListener == null) {
                    return;
                }
                // For example, typing 1, 2, 3, 4 fires onInputComplete("1234") on the fourth
                // digit. Deleting back to empty fires onInputCleared, while lengths 1 to 3 fire
                // nothing.
                if (s.length() == CODE_LENGTH) {
                    onInputListener.onInputComplete(s.toString());
                } else if (s.length() == 0) {
                    onInputListener.onInputCleared();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }
}
