package com.wellanix.agora.dialog;

import android.content.Context;

import com.dralefen.StringDecoder;

/**
 * The lottery wheel's rules: the treasure-protocol dialog with the wheel's title.
 */
public class ProtocolDialog extends TreasureProtocolDialog {

    public ProtocolDialog(Context context) {
        super(context, StringDecoder.decode(""));
    }
}
