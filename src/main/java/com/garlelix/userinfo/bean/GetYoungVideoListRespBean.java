/*
 * The outer class is empty. Each nested VideoList carries three read-only strings, a picture url,
 * a video name and a video url, all null until filled.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetYoungVideoListRespBean {

    public static class VideoList {
        private String pic_url;
        private String video_name;
        private String video_url;

        public String getPic_url() {
            return pic_url;
        }

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_url() {
            return video_url;
        }

    }

}
