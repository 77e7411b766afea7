/*
 * Wraps a shader whose single intensity uniform defaults to 1.2. The value lives in a field and is
 * written to the program, never read back from it.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.gl.GPUImageFilter;

public class SharpenFilter extends GPUImageFilter {
    private int   intensityLocation;
    private float intensity;

    public SharpenFilter() {
        this(1.2f);
    }

    public SharpenFilter(float intensity) {
        super(StringDecoder.decode(""), StringDecoder.decode(""));
        this.intensity = intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, this.intensity);
    }

    @Override
    public boolean onInit() {
        boolean ret = super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        return ret;
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Sending the stored intensity again after every base draw keeps the uniform current even
        // if setIntensity ran before onInit found its location.
        setIntensity(intensity);
    }

}
