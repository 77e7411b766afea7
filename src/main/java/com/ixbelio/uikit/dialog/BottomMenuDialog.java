/*
 * Builds the same dialog as ActionSheet but moves its window to the bottom of the screen. The
 * builder only forwards the items and the listener to an ActionSheetDialog.
 */
package com.ixbelio.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * A menu of choices at the bottom of the page.
 */
public class BottomMenuDialog {

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    public static class Builder {
        private final ActionSheet.ActionSheetDialog sheet;

        public Builder(Context context) {
            sheet = new ActionSheet.ActionSheetDialog(context);
        }

        public Builder setItems(List<String> items) {
            sheet.setItems(items);
            return this;
        }

        public Builder setOnItemClickListener(final OnItemClickListener listener) {
            // The method reference reads listener right away, so a null listener throws here.
            sheet.setOnItemClickListener(listener::onItemClick);
            return this;
        }

        public Dialog create() {
            Dialog dialog = sheet.build();
            if (dialog.getWindow() != null) {
                // The gravity is set only when the dialog has a window.
                dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
            }
            return dialog;
        }
    }
}
