// Stand-in for the NetEase IM SDK internals (not served): adds a new channel's handlers before it connects.
package com.netease.nimlib.net.channel;

public interface Initializer {
    void initChannel(Pipeline pipeline) throws Exception;
}
