// Stand-in for the NetEase RTC engine's video render type (not served): what the engine draws frames into.
package com.netease.nrtc.video.render;

public interface IVideoRender {
}
