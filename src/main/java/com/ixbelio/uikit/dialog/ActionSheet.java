/*
 * Wraps the item list of AlertDialog: ActionSheetDialog collects the labels and a listener, and
 * build makes a dialog with one row per label and a cancel button.
 */
package com.ixbelio.uikit.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * A list of actions to pick one from.
 */
public class ActionSheet {

    public interface OnActionSheetItemClickListener {
        void onItemClick(int position, String item);
    }

    public static class ActionSheetDialog {
        private final Context context;
        private List<String> items;
        private OnActionSheetItemClickListener listener;

        public ActionSheetDialog(Context context) {
            this.context = context;
        }

        public ActionSheetDialog setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public ActionSheetDialog setOnItemClickListener(OnActionSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            // setItems must be called before build. The list becomes an array at this point, so
            // later changes to the list don't change the dialog.
            final String[] choices = items.toArray(new String[0]);
            return new AlertDialog.Builder(context)
                    .setItems(choices, (d, which) -> {
                        if (listener != null) {
                            // which indexes the same array, so the label passed on matches the row
                            // that was tapped.
                            listener.onItemClick(which, choices[which]);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
