/*
 * A process-wide singleton that, when enabled, records the start of sent packets and the latest
 * received data, and checks them against each other each time a frame is decoded. submit passes
 * received chunks to a two-entry ReplyMatcher. storeSent moves the current 20-byte snapshot into
 * previousBuf and stamps the 4-byte cookie over the new one. verify asks the matcher for the
 * received bytes that follow the previous packet and compares them with the current snapshot. Each
 * public method returns at once while enabled is false.
 */
package com.netease.nimlib.push.net.probe;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.HexUtil;

import java.nio.ByteBuffer;

public final class NetProbe {

    private static boolean enabled = false;

    private static boolean debugLogging = false;

    private ReplyMatcher history = new ReplyMatcher();

    /**
     * Holds the first 20 bytes of the latest stored sent packet, with bytes 0-3 replaced by the
     * cookie; previousBuf holds the snapshot before it.
     */
    private byte[] currentBuf = new byte[20];

    private byte[] previousBuf = new byte[20];

    /*
     * 20个字节的数据包key
     */
    private byte[] lastKey = new byte[20];

    /**
     * Full packet length, not capped at 20; verify uses it to limit the comparison and extractTail
     * uses the previous one to skip past that packet.
     */
    private int sentLength;

    private int previousLength;

    private byte[] cookie;


    static boolean isLogging() {
        return enabled && debugLogging;
    }

    public void submit(int length, ByteBuffer data) {
        if (!enabled) {
            return;
        }

        // Caps the recorded chunk length at 1024.
        if (length >= 1024) length = 1024;

        history.add(new ByteChunk(data.array(), length));
    }

    public void recordKey(int length, byte[] key) {
        if (!enabled) {
            return;
        }

        if (length >= 20) length = 20;

        byte[] keyBlock;
        if (length == 20) {
            // 20个字节不变，防止内存浪费
            keyBlock = lastKey;
        } else {
            // A shorter key gets an array of exactly its length, e.g. 8 bytes for length 8.
            keyBlock = new byte[length];
        }

        System.arraycopy(key, 0, keyBlock, 0, length);

        NimLogger.logNotice(StringDecoder.decode("") + HexUtil.toHex(keyBlock));
    }

    public void setCookie(byte[] cookie) {
        if (!enabled) {
            return;
        }

        // Only the first 4 bytes are kept; a null or shorter cookie leaves the one already stored
        // in place.
        if (cookie != null && cookie.length >= 4) {
            this.cookie = new byte[4];
            System.arraycopy(cookie, 0, this.cookie, 0, 4);
        }
    }

    public static NetProbe instance() {
        return InstanceHolder.INSTANCE;
    }

    public void storeSent(int length, byte[] data) {
        if (!enabled) {
            return;
        }

        // 倒换buf，只存储在内存
        System.arraycopy(currentBuf, 0, previousBuf, 0, 20);
        previousLength = sentLength;

        // Zeroing first keeps no bytes of the older packet behind a short one; e.g. length 6 fills
        // bytes 0-5 and leaves 6-19 at 0.
        int i = 0;
        for (; i < 20; i++) {
            currentBuf[i] = 0;
        }

        sentLength = length;
        length = sentLength < 20 ? sentLength : 20;

        System.arraycopy(data, 0, currentBuf, 0, length);

        // 拼装cookie
        if (cookie == null || cookie.length < 4) {
            NimLogger.logNotice(StringDecoder.decode(""));
            cookie = new byte[4];
        }

        System.arraycopy(cookie, 0, currentBuf, 0,  4);

        NimLogger.logNotice(StringDecoder.decode("") + HexUtil.toHex(currentBuf, 0, length) + StringDecoder.decode("") + sentLength);
    }

    public void verify() {
        if (!enabled) {
            return;
        }

        byte[] received = null;
        if ((received = history.extractTail(previousBuf, previousLength)) != null) {
            // Compares at most 20 bytes; e.g. sentLength 12 compares 12 and 500 compares 20, and a
            // tail shorter than that counts as a mismatch.
            int length = sentLength < currentBuf.length ? sentLength : currentBuf.length;

            boolean equals = true;
            if (received.length >= length) {
                for (int i = 0; i < length; i++) {
                    if (currentBuf[i] != received[i]) {
                        equals = false;
                        break;
                    }
                }
            } else {
                equals = false;
            }

            String msg = StringDecoder.decode("") + equals + StringDecoder.decode("") + HexUtil.toHex(received);
            // A match is logged at notice level and a mismatch at verbose level.
            if (equals) {
                NimLogger.logNotice(msg);
            } else {
                NimLogger.logVerbose(msg);
            }
        }

       NimLogger.logNotice(StringDecoder.decode(""));
    }

    public static class InstanceHolder {
        public static final NetProbe INSTANCE = new NetProbe();
    }
}
