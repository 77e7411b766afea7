/*
 * Shows a dialog fragment from one layout with a close icon; tapping the icon dismisses it, and
 * nothing else in the view is wired.
 */
package com.dralefen.feature.index.home.floating.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.mkbb.bbkm.R;

/**
 * 首页引导弹框
 */
public class PopupDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment attaches the returned view to its dialog
        // itself.
        View view = inflater.inflate(R.layout.main_dialog_floating_tip, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
