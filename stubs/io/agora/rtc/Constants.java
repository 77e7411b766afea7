// Stand-in for the Agora RTC engine (needs a device's native library and camera): the channel profile and role values its callers name.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
}
