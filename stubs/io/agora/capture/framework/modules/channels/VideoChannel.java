// Stand-in for the Agora capture framework (Agora sample code, not served): the channel camera frames travel in.
package io.agora.capture.framework.modules.channels;

public class VideoChannel {

    /** What the channel's steps share (its GL context on a device). */
    public static class ChannelContext {
    }
}
