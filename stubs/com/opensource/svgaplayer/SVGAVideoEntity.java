// Stand-in for SVGAPlayer (not served; a renderer of vector animations): the loaded animation file, kept undecoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public int getByteCount() {
        return data.length;
    }
}
