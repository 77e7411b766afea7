// Stand-in for the Agora RTC engine (needs a device's native library and camera): the levels of the engine's own beauty effect.
package io.agora.rtc.video;

public class BeautyOptions {
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;
}
