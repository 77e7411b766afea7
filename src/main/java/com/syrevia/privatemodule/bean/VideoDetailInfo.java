/*
 * Adapts a title and a video path, both given through setters, to the player's IVideoInfo
 * interface, with getVideoTitle returning the title field. Both getters return null until the
 * matching setter runs.
 */
package com.syrevia.privatemodule.bean;

import com.solsarex.player.bean.IVideoInfo;

public class VideoDetailInfo implements IVideoInfo {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }
}
