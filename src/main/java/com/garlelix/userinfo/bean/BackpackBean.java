package com.garlelix.userinfo.bean;

import java.util.List;

public int getId() {
        return id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getImages() {
        return images;
    }

    public String getRemark() {
        return remark;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getAnimation() {
        return animation;
    }

}
