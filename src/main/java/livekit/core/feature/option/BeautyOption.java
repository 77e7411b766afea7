package livekit.core.feature.option;

/**
 * A beauty setting of the camera, each one a level of the RTC engine's beauty effect.
 */
public enum BeautyOption {
    LIGHTENING,
    SMOOTHNESS,
    REDNESS
}
