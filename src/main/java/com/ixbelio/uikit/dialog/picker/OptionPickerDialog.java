/*
 * Hands a list of option strings to an action sheet and turns the sheet's item click into a call
 * to OnOptionSelectedListener with the position and the option text. build returns the sheet's own
 * dialog, so the items and listener should be set before it.
 */
package com.ixbelio.uikit.dialog.picker;

import android.app.Dialog;
import android.content.Context;

import com.ixbelio.uikit.dialog.ActionSheet;

import java.util.List;

/**
 * Picks one of a few options (a list at the bottom).
 */
public class OptionPickerDialog {
    private final ActionSheet.ActionSheetDialog sheet;

    public OptionPickerDialog(Context context) {
        sheet = new ActionSheet.ActionSheetDialog(context);
    }

    public void setItems(List<String> items) {
        sheet.setItems(items);
    }

    public void setOnItemSelectedListener(OnOptionSelectedListener listener) {
        sheet.setOnItemClickListener(listener::onOptionSelected);
    }

    public Dialog build() {
        return sheet.build();
    }
}
