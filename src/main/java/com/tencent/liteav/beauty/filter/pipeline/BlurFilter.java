/*
 * Loads a blur program supplied by native code and sets its per-texel step uniforms from the frame
 * size. The size must be set after load, because the uniform locations stay -1 until init fetches
 * them; BeautyProcessor's initPipeline follows this order.
 */
package com.tencent.liteav.beauty.filter.pipeline;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.gl.GPUImageFilter;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;

public class BlurFilter extends GPUImageFilter {

    private int   texelWidthLoc   = -1;
    private int   texelHeightLoc  = -1;
    private float blurRadius      = 4.0f;
    private String tag            = StringDecoder.decode("");

    BlurFilter() {
        super(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    @Override
    public boolean load() {
        // Fetches the instance only for its side effect; the program id comes from the static
        // native call.
        NativeLoad.getInstance();
        programId = NativeLoad.nativeLoadGLProgram(13);
        // A zero program id short-circuits the test, so init never runs for a program that failed
        // to load; onInitialized runs in both cases.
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
        super.init();
        fetchUniformLocations();
        return true;
    }

    public void fetchUniformLocations() {
        this.texelWidthLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
        this.texelHeightLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // 以较短边是否小于540决定半径
        if(width > height) {
            if(height < 540) {
                blurRadius = 2.0f;
            } else {
                blurRadius = 4.0f;
            }
        } else {
            if(width < 540) {
                blurRadius = 2.0f;
            } else {
                blurRadius = 4.0f;
            }
        }
        TXCLog.i(tag, StringDecoder.decode("") + blurRadius);
        // For 640x360 the shorter side is 360, below 540, so the radius is 2 and the steps are
        // 2/640 = 0.003125 and 2/360 ≈ 0.0056.
        setFloat(texelWidthLoc, blurRadius / width);
        setFloat(texelHeightLoc, blurRadius / height);
    }
}
