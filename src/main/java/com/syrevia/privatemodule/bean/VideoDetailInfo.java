package com.syrevia.privatemodule.bean;

import java.util.List;

public class VideoDetailInfo {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }


}
