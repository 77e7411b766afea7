/*
 * Loads a whitening program supplied by native code and exposes setters for its strength and
 * offset uniforms. The constructor passes only a fragment source and leaves SingleTextureProgram
 * to supply the vertex source. load must run before the setters so that the uniform locations are
 * filled in. BeautyProcessor feeds this filter the processed frame as input and the original frame
 * as the extra texture.
 */
package com.tencent.liteav.beauty.filter.pipeline;

import android.opengl.GLES20;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;
import com.tencent.liteav.beauty.filter.SingleTextureProgram;

public class WhitenFilter extends SingleTextureProgram {
    private int widthLoc         = -1;
    private int strengthLoc      = -1;
    private int offsetLoc        = -1;
    private final String tag     = StringDecoder.decode("");

    public WhitenFilter() {
        super(StringDecoder.decode(""));
    }

    @Override
    public boolean load() {
        NativeLoad.getInstance();
        programId = NativeLoad.nativeLoadGLProgram(12);
        // A zero program id skips init, and onInitialized runs either way.
        if(programId == 0 || !init()){
            initialized = false;
        }else{
            initialized = true;
        }
        onInitialized();
        return initialized;
    }

    @Override
    public boolean init() {
        // super.init fills in the position and extra-texture locations before this class fetches
        // the whitening uniforms.
        super.init();
        fetchUniformLocations();
        return true;
    }

    private void fetchUniformLocations() {
        strengthLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
        widthLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
        offsetLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
    }

    /**
     * 设置偏移，传入着色器的值为一半
     */
    public void setOffset(float offset) {
        Log.i(tag, StringDecoder.decode("") + offset);
        // An offset of 0.6 reaches the shader as 0.3.
        setFloat(offsetLoc, offset / 2);
    }

    public void setStrength(float strength) {
        TXCLog.i(tag, StringDecoder.decode("") + strength);
        // Passes the value through unchanged, so level 8 from BeautyProcessor arrives as 0.8.
        setFloat(strengthLoc, strength);
    }
}
