// Stand-in for the NetEase IM UIKit (not served): full-screen view of a picture message
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WatchMessagePictureActivity extends Activity {
    private static final String EXTRA_PATH = "path";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        if (message.getAttachment() instanceof FileAttachment) {
            intent.putExtra(EXTRA_PATH, ((FileAttachment) message.getAttachment()).getPath());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Shows only a file already on the device in this stub, unlike the UIKit, which downloads
        // the picture first when it is missing.
        if (path != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        setContentView(image);
    }
}
