/*
 * Builds a confirm dialog entirely in code: an optional title, a message, and a row with an
 * optional negative button and an always-present positive one. Builder collects the settings, and
 * many of its setters are aliases for the same field. build passes the builder to the private
 * constructor, which reads every field once, so changes to the builder after build don't affect
 * that dialog. Each button dismisses the dialog before calling the listener.
 */
package com.ixbelio.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: a title, a message and one or two buttons (negative on the left, positive on the right).
 */
public class CommonDialog extends Dialog {

    /** What the buttons do; a page overrides one pair of names. */
    public interface DialogClickListener {
        /**
         * A click calls both names of its pair, for example onPosClick and then
         * OnRightClickListener. A page overrides either name, and the other stays an empty
         * default.
         */
        default void onPosClick() {
        }

        default void onNegClick() {
        }

        default void OnRightClickListener() {
        }

        default void OnLeftClickListener() {
        }
    }

    private CommonDialog(Builder builder) {
        super(builder.context);
        // Removes the window title; requestWindowFeature must come before the setContentView call
        // at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Context context = builder.context;
        // 16 dp converted to pixels, used as the padding around the content and above and below
        // the message.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // A null or empty title adds no title view.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        TextView message = new TextView(context);
        message.setText(builder.message);
        message.setGravity(builder.messageGravity);
        // A size of 0, the default, keeps the TextView's own text size.
        if (builder.messageSize > 0) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.messageSize);
        }
        message.setPadding(0, pad, 0, pad);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        final DialogClickListener listener = builder.listener;
        // The negative button appears only when two buttons are allowed and it has a label; if
        // either condition fails, the dialog has one button.
        if (!builder.singleButton && !TextUtils.isEmpty(builder.negativeText)) {
            Button negative = new Button(context);
            negative.setText(builder.negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so it closes even when no listener is set.
                    dismiss();
                    if (listener != null) {
                        listener.onNegClick();
                        // Both names are called for one click; see DialogClickListener.
                        listener.OnLeftClickListener();
                    }
                }
            });
            // Width 0 with weight 1 makes two buttons share the row equally, and a lone positive
            // button fills the whole row.
            buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button positive = new Button(context);
        // The positive button is added even when positiveText is null, in which case it has no
        // label.
        positive.setText(builder.positiveText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPosClick();
                    listener.OnRightClickListener();
                }
            }
        });
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * By default the message is centred, the dialog can be cancelled with back or by touching
         * outside, and it has two buttons.
         */
        private int messageGravity = Gravity.CENTER;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean singleButton;
        /**
         * 0 means the default text size.
         */
        private int messageSize;
        private DialogClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContent(String content) {
            return setMessage(content);
        }

        /** Alignment of the message text. */
        public Builder setGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setMessageGravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveButton(String text) {
            // setPositiveButton and the six setters after it all write positiveText, so whichever
            // is called last wins.
            return setPositiveText(text);
        }

        public Builder setPosText(String text) {
            return setPositiveText(text);
        }

        public Builder setPosButton(String text) {
            return setPositiveText(text);
        }

        public Builder setConfirmText(String text) {
            return setPositiveText(text);
        }

        public Builder setButtonText(String text) {
            return setPositiveText(text);
        }

        public Builder setRightText(String text) {
            return setPositiveText(text);
        }

        public Builder setRightButton(String text) {
            return setPositiveText(text);
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * These aliases write negativeText, which is ignored when singleButton is set.
         */
        public Builder setNegText(String text) {
            return setNegativeText(text);
        }

        public Builder setLeftText(String text) {
            return setNegativeText(text);
        }

        public Builder setLeftButton(String text) {
            return setNegativeText(text);
        }

        /** Only the positive button is shown. */
        /** Message text size in sp. */
        public Builder setMessageSize(int sizeSp) {
            this.messageSize = sizeSp;
            return this;
        }

        /** One button (positive only) or two. */
        public Builder setButtonCount(int count) {
            // Any count below 2, including 0 or a negative number, gives one button: 1 means a
            // single button, while 2 or 3 means two.
            this.singleButton = count < 2;
            return this;
        }

        /**
         * This writes the same flag as setButtonCount, so the later call wins.
         */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setClickListener(DialogClickListener listener) {
            // There is only one listener, and each alias below replaces it.
            this.listener = listener;
            return this;
        }

        public Builder setDialogClickListener(DialogClickListener listener) {
            return setClickListener(listener);
        }

        public Builder setListener(DialogClickListener listener) {
            return setClickListener(listener);
        }

        public Builder setOnDialogClickListener(DialogClickListener listener) {
            return setClickListener(listener);
        }

        public Builder setDialogListener(DialogClickListener listener) {
            return setClickListener(listener);
        }

        public CommonDialog build() {
            // Each call makes a new dialog from the current settings.
            return new CommonDialog(this);
        }

        public CommonDialog create() {
            return build();
        }
    }

    /** The same builder under the name most pages use. */
    public static class CommonDialogBuilder extends Builder {
        /**
         * The inherited setters still return Builder, so a chain that starts here continues as a
         * Builder.
         */
        public CommonDialogBuilder(Context context) {
            super(context);
        }
    }

    /** The builder of a message with left/right buttons. */
    public static class MessageDialog extends Builder {
        /**
         * Adds nothing to Builder; the message and the left and right texts come from Builder's
         * aliases.
         */
        public MessageDialog(Context context) {
            super(context);
        }
    }
}
