// Stand-in for the NetEase IM SDK internals (not served): a width and height.
package com.netease.yunxin.base.utils;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 65537 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
