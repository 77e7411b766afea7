// Stand-in for Tencent LiteAV SDK beauty filter base (not built from the served jar): levels and size the beauty pipelines override.
package com.tencent.liteav.beauty.filter;

public abstract class BaseBeautyFilter {
    protected int width;
    protected int height;
    protected int frameWidth;
    protected int frameHeight;

    public abstract boolean initialize(int width, int height);

    public void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSmoothLevel(int level) {
    }

    public void setWhitenLevel(int level) {
    }

    public void setRuddyLevel(int level) {
    }

    public void setSharpenLevel(int level) {
    }

    public void setSaturationLevel(int level) {
    }

    public int applyFilters(int texture) {
        return drawFrame(texture);
    }

    public int drawFrame(int texture) {
        return texture;
    }

    public void onDestroy() {
    }

    public void destroy() {
        onDestroy();
    }
}
