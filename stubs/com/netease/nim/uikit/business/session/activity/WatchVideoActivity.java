// Stand-in for the NetEase IM UIKit (not served): plays a video message
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WatchVideoActivity extends Activity {
    private static final String EXTRA_PATH = "path";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        if (message.getAttachment() instanceof FileAttachment) {
            intent.putExtra(EXTRA_PATH, ((FileAttachment) message.getAttachment()).getPath());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Plays only a local file in this stub, unlike the UIKit, which downloads the video first
        // when it is not on the device.
        if (path != null) {
            video.setVideoPath(path);
            video.start();
        }
        setContentView(video);
    }
}
