/*
 * One entry of the prop list from getPropList, with a name, an images string and a count in
 * gift_num.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class BackPackPropItemBean {
    private int gift_num;
    private String name;
    private String images;

    public int getGift_num() {
        return gift_num;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

}
