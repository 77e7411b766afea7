// Stand-in for the beauty-effect renderer SDK (not served; a GPU renderer): keeps the effect settings and hands the texture back unchanged.
package effect.render.processor;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.util.HashMap;
import java.util.Map;

public class EffectProcessor implements IEffectProcessor {
    private final Map<String, Float> namedParams = new HashMap<>();
    private final Map<Integer, Float> params = new HashMap<>();
    private boolean effectEnabled;
    private String effectPath;

    private EffectProcessor() {
    }

    public void setParam(int param, float value) {
        params.put(param, value);
    }

    public void setParam(String key, float value) {
        namedParams.put(key, value);
    }

    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
    }

    public void loadEffect(String path) {
        effectPath = path;
    }

    public int processTexture(int textureId, SurfaceTexture surfaceTexture, int width, int height,
                              int outWidth, int outHeight, int rotation, float[] transform) {
        // The frame passes through untouched in this stub: the parameters, enable flag and effect
        // path kept above, and the builder's switches, never change it, unlike the GPU renderer it
        // imitates.
        return textureId;
    }

    public void release() {
        params.clear();
        namedParams.clear();
    }

    public static class EffectProcessorBuilder {
        public EffectProcessorBuilder setContext(Context context) {
            return this;
        }

        public EffectProcessorBuilder setFaceBeautyEnabled(boolean enabled) {
            return this;
        }

        public EffectProcessorBuilder setFilterEnabled(boolean enabled) {
            return this;
        }

        public EffectProcessorBuilder setStickerEnabled(boolean enabled) {
            return this;
        }

        public EffectProcessorBuilder setMakeupEnabled(boolean enabled) {
            return this;
        }

        public EffectProcessorBuilder setDebugMode(boolean debug) {
            return this;
        }

        public EffectProcessor build() {
            return new EffectProcessor();
        }
    }
}
