// Stand-in for the Agora RTC engine (needs a device's native library and camera): the layout of the stream pushed to the CDN, one place per user.
package io.agora.rtc.live;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveTranscoding {

    /** One user's place in the pushed picture. */
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGop;
    public boolean lowLatency;
    public int userCount;
    private final Map<Integer, TranscodingUser> users = new LinkedHashMap<>();

    /** Places the user; a user added again keeps one place, the last given. */
    public void addUser(TranscodingUser user) {
        users.put(user.uid, user);
    }
}
