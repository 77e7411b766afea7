/*
 * Sets up a shader program whose source depends on a mode chosen at construction. Modes other than
 * 2 load a prebuilt program through NativeLoad, while mode 2 falls back to the base class's own
 * shaders. After a native load, onInit resolves width and height uniforms. onOutputSizeChanged
 * writes the output size into them as whole pixel counts whenever the size actually changes.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.gl.GPUImageFilter;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;

public class YuvConvertFilter extends GPUImageFilter {

    private static float[] yuvToRgbMatrix = {
            0.1826f,  0.6142f, 0.062f,
            -0.1006f, -0.3386f, 0.4392f,
            0.4392f, -0.3989f, -0.0403f
    };

    private static float[] yuvToRgbMatrixAlt;
    static {
        yuvToRgbMatrixAlt= new float[] {
                0.256816f,  0.504154f, 0.0979137f,
                -0.148246f, -0.291020f, 0.439266f,
                0.439271f,  -0.367833f, -0.071438f
        };
    }

    // 减去16
    private static float[] yuvOffset = {
            0.0625f, 0.5f, 0.5f
    };

    /**
     * Uniform locations start at -1, the value glGetUniformLocation returns when a name is not
     * found.
     */
    private int widthLocation = -1;
    private int heightLocation = -1;
    private int matrixLocation = -1;
    private int offsetLocation = -1;

    private int   yuvMatrixLocation = -1;
    private int   yuvOffsetLocation = -1;

    private int   textureYLocation = -1;
    private int   textureUvLocation = -1;

    private int inputLocation = -1;

    private String logTag = StringDecoder.decode("");
    /**
     * Defaults to 1 but is always replaced by the constructor argument.
     */
    private int    mode = 1;

    public YuvConvertFilter(int type) {
        super(StringDecoder.decode(""), StringDecoder.decode(""));
        mode = type;
    }

    @Override
    public boolean loadProgram() {
        // Mode 1 and unknown modes use native program 8, mode 3 uses 11, mode 2 the default shaders
        if (1 == mode) {
            NativeLoad.getInstance();
            programId = NativeLoad.nativeLoadGLProgram(8);
            TXCLog.i(logTag, StringDecoder.decode(""));
        } else if (3 == mode) {
            TXCLog.i(logTag, StringDecoder.decode(""));
            NativeLoad.getInstance();
            programId = NativeLoad.nativeLoadGLProgram(11);
        } else {
            if (2 == mode) {
                TXCLog.i(logTag, StringDecoder.decode(""));
                return super.loadProgram();
            }
            TXCLog.i(logTag, StringDecoder.decode("") + mode + StringDecoder.decode(""));
            NativeLoad.getInstance();
            programId = NativeLoad.nativeLoadGLProgram(8);
        }


        // Because of the &&, onInit is not called when the native load returned 0. Since onInit
        // here always returns true, initialized ends up tracking only whether programId is
        // nonzero.
        if(programId != 0 && onInit()) {
            initialized = true;
        }else{
            initialized = false;
        }
        onDraw();
        return initialized;
    }

    @Override
    public boolean onInit() {
        // The base result is ignored, and the field programId is used directly for both lookups.
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode(""));
        heightLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode(""));
        return true;
    }

    @Override
    public void onDraw() {
        super.onDraw();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if(width <= 0 || height <= 0){
            TXCLog.e(logTag, StringDecoder.decode(""));
        }else {
		    // Repeated calls with an unchanged size skip the base update and the uniform writes,
		    // so 1280x720 passed twice writes 1280.0 and 720.0 only once. Non-positive sizes are
		    // only logged.
		    if(outputHeight != height || outputWidth != width) {
			    super.onOutputSizeChanged(width, height);
			    TXCLog.i(logTag, StringDecoder.decode("") + width + StringDecoder.decode("") + height);
			    setFloat(widthLocation, (float) width);
			    setFloat(heightLocation, (float) height);
		    }
        }

    }

}
