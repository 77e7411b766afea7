package livekit.core.feature.option;

/**
 * The camera beauty levels an anchor can set, each 0..1, the renderer parameter it drives and the level a new anchor starts at.
 */
public enum BeautyOption {
    LIGHTENING(1, 0.7f),
    SMOOTHNESS(2, 0.5f),
    REDNESS(3, 0.1f);

    private final int type;
    private final float defaultLevel;

    BeautyOption(int type, float defaultLevel) {
        this.type = type;
        this.defaultLevel = defaultLevel;
    }

    /** The effect renderer's parameter this level drives. */
    public int getType() {
        return type;
    }

    public float getDefaultLevel() {
        return defaultLevel;
    }
}
