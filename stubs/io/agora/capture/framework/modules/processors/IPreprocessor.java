// Stand-in for the Agora capture framework (Agora sample code, not served): a step a camera frame passes before it is shown.
package io.agora.capture.framework.modules.processors;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IPreprocessor {
    VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context);

    void initPreprocessor();

    void enablePreProcess(boolean enable);

    void releasePreprocessor(VideoChannel.ChannelContext context);
}
