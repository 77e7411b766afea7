/*
 * Runs the smoothing, ruddiness and whitening shader with its parameters held in one four-float
 * array and a texel-size uniform. Its program comes from the native loader, not from the
 * superclass init. Each setter changes one slot and uploads the whole array, and onSizeChanged
 * keeps the texel size matched to the frame.
 */
package com.tencent.liteav.beauty.filter2;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.gl.GPUImageFilter;
import com.tencent.liteav.beauty.NativeLoad;

public class BeautyParamFilter extends GPUImageFilter {
    private String tag = StringDecoder.decode("");
    private int texelSizeLocation;
    private int paramsLocation;

    /**
     * Slot 0 holds smooth, 1 ruddy and 2 whiten; no method shown here writes slot 3, so it stays
     * 0.
     */
    private float[] params = new float[4];

    public BeautyParamFilter(){
        super(StringDecoder.decode(""), StringDecoder.decode(""));
        texelSizeLocation = -1;
        paramsLocation = -1;
    }

    @Override
    public boolean init(){
        NativeLoad.getInstance();
        programId = NativeLoad.nativeLoadGLProgram(14);
        // initialized is true only when the native program id is nonzero and binding succeeds;
        // onLoaded still runs when it is false.
        if(programId != 0 && bindLocations()){
            initialized = true;
        }else{
            initialized = false;
        }

        onLoaded();
        return initialized;
    }

    @Override
    public boolean bindLocations() {
        // The result reflects only the superclass binding, not the two uniform lookups; a default
        // smooth value of 5.0 is uploaded as soon as the locations are known.
        boolean ret = super.bindLocations();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), StringDecoder.decode(""));
        setSmooth(5.0f);
        return ret;
    }

    public void setSmooth(float value) {
        params[0] = value;
        uploadParams(params);
    }

    public void setRuddy(float value) {
        params[1] = value;
        uploadParams(params);
    }

    public void setWhiten(float value) {
        params[2] = value;
        uploadParams(params);
    }

    @Override
    public void onSizeChanged(int w, int h){
        super.onSizeChanged(w, h);
        updateTexelSize(w, h);
    }

    public void updateTexelSize(int width, int height) {
        // The texel size is 2 divided by each dimension, e.g. 2/720 ≈ 0.00278 for width 720; a
        // zero dimension yields an infinite float.
        setUniformArray(texelSizeLocation, new float[]{2f / width, 2f / height});
    }

    private void uploadParams(float[] params) {
        setUniformValues(paramsLocation, params);
    }
}
