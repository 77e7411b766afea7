// Stand-in for the Agora capture framework (Agora sample code, not served): the camera is a device; this keeps the settings and the preprocessor and captures nothing.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private final VideoChannel.ChannelContext channelContext = new VideoChannel.ChannelContext();
    private int width;
    private int height;
    private int frameRate;
    private TextureView preview;
    private boolean capturing;
    private boolean frontCamera = true;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setLocalPreview(TextureView preview) {
        this.preview = preview;
    }

    public void startCapture() {
        if (!capturing && preprocessor != null) {
            // Only init and release reach the preprocessor here, and no frame is ever passed to
            // onPreProcessFrame; the real manager opens the camera and feeds each frame through
            // it.
            preprocessor.initPreprocessor();
        }
        capturing = true;
    }

    public void stopCapture() {
        if (capturing && preprocessor != null) {
            preprocessor.releasePreprocessor(channelContext);
        }
        capturing = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
