/*
 * Loads a smoothing program supplied by native code and drives its strength and per-texel step
 * uniforms. One specific brand, model and release gets a different program id from all other
 * devices. As a SingleTextureProgram, it samples an extra texture on unit 3 besides its main
 * input. BeautyProcessor feeds it the blurred frame as input and the original frame as the extra
 * texture.
 */
package com.tencent.liteav.beauty.filter.pipeline;

import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;
import com.tencent.liteav.beauty.filter.SingleTextureProgram;

public class SmoothFilter extends SingleTextureProgram {
    private int   texelWidthLoc  = -1;
    private int   texelHeightLoc = -1;
    private int   strengthLoc    = -1;
    private int   radiusLoc      = -1;
    private float blurRadius     = 2.0f;
    private float strength       = 0.5f;
    private String tag           = StringDecoder.decode("");
    SmoothFilter() {
        super(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    @Override
    public boolean load() {
        // 特定设备使用另一套着色程序
        if(Build.BRAND.equals(StringDecoder.decode(""))
                && Build.MODEL.equals(StringDecoder.decode(""))
                && Build.VERSION.RELEASE.equals(StringDecoder.decode(""))) {
            Log.d(tag, StringDecoder.decode(""));
            NativeLoad.getInstance();
            programId = NativeLoad.nativeLoadGLProgram(15);
        } else {
            NativeLoad.getInstance();
            programId = NativeLoad.nativeLoadGLProgram(5);
        }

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
        // super.init fetches the position and extra-texture locations before this class looks up
        // its own uniforms.
        super.init();
        fetchUniformLocations();
        return true;
    }

    public void fetchUniformLocations() {
        this.texelWidthLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
        this.texelHeightLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
        this.strengthLoc = GLES20.glGetUniformLocation(getProgramId(),
                StringDecoder.decode(""));
    }

    public void setStrength(float strength) {
        // BeautyProcessor passes level / 10, so level 5 sets 0.5; strengthLoc stays -1 until load
        // has run init.
        this.strength = strength;
        TXCLog.i(tag, StringDecoder.decode("") + strength);
        setFloat(strengthLoc, strength);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        int wh      = width;
        int height1 = height;
        super.onSizeChanged(wh, height1);
        // Follows the same rule as BlurFilter: for 1280x720 the shorter side is 720, at least 540,
        // so the radius is 4 and the steps are 4/1280 = 0.003125 and 4/720 ≈ 0.0056; a portrait
        // 360x640 gives a radius of 2.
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
        // A width or height of zero makes these steps infinite, because the division is done in
        // float.
        setFloat(texelWidthLoc, blurRadius / width);
        setFloat(texelHeightLoc, blurRadius / height);
    }
}
