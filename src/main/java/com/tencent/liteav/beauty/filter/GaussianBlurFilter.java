/*
 * Holds a GPU shader filter driven by three uniforms: an intensity and the horizontal and vertical
 * texel step. The intensity is kept in a field so it can be set before the program exists. onInit
 * looks up all three uniform locations after the base class builds the program, then sends the
 * stored value again.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.gl.GPUImageFilter;
import com.tencent.liteav.basic.log.TXCLog;

public class GaussianBlurFilter extends GPUImageFilter {

    private  static  String logTag = StringDecoder.decode("");

    private int   intensityLocation;
    private int   texelWidthLocation;
    private int   texelHeightLocation;
    private float intensity;

    public GaussianBlurFilter() {
        this(0.0f);
    }

    public GaussianBlurFilter(float intensity) {
        super(StringDecoder.decode(""), StringDecoder.decode(""));
        this.intensity = intensity;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The reciprocal is one pixel's width in 0-to-1 texture space, so a width of 720 gives
        // about 0.00139. A zero size yields Infinity rather than an exception.
        setFloat(texelWidthLocation, 1.0f / width);
        setFloat(texelHeightLocation, 1.0f / height);
    }

    @Override
    public boolean onInit() {
        boolean ret = super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        setIntensity(intensity);
        return ret;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        TXCLog.i(logTag, StringDecoder.decode("") + intensity);
        setFloat(intensityLocation, this.intensity);
    }


}
