package com.ixbelio.uikit.dialog.picker;

/**
 * Told which option was picked.
 */
public interface OnOptionSelectedListener {
    void onOptionSelected(int position, String item);
}
