// Stand-in for the NetEase IM UIKit (not served): an input action that picks a picture from the device
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    private static final int PICK_IMAGE_REQUEST = 4;
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    protected void showSelectorAfterPrice() {
        // Opens the system content picker in this stub, unlike the UIKit, which offers taking a
        // photo or choosing from its own album picker.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri != null && uri.getPath() != null) {
            onPicked(new File(uri.getPath()));
        }
    }
}
