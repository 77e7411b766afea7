// Stand-in for the NetEase IM UIKit (not served): takes a video from the camera or the device for a video message
package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class VideoMessageHelper {
    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String displayName);
    }

    private final Activity activity;
    private final VideoMessageHelperListener listener;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showVideoSource(int localRequestCode, int captureRequestCode) {
        // The UIKit helper first offers a choice between camera and gallery; this stub ignores
        // captureRequestCode and opens the content picker at once.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, localRequestCode);
    }

    public void onCaptureVideoResult(Intent data) {
        onGetLocalVideoResult(data);
    }

    public void onGetLocalVideoResult(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        listener.onVideoPicked(file, file.getName());
    }
}
