/*
 * Keeps the last two received chunks, a capacity of 2 given to BoundedQueue, so that NetProbe can
 * find what arrived after a known packet. add logs each chunk while NetProbe logging is on.
 * extractTail joins the stored chunks into one array, scans it for the head bytes, and returns
 * what follows the end of that packet.
 */
package com.netease.nimlib.push.net.probe;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.BoundedQueue;
import com.netease.nimlib.util.HexUtil;

public class ReplyMatcher extends BoundedQueue<ByteChunk> {
    ReplyMatcher() {
        super(2);
    }

    @Override
    public void add(ByteChunk block) {
        super.add(block);
        if (NetProbe.isLogging()) {
            NimLogger.logDump(StringDecoder.decode("") + HexUtil.toHex(block.getData()));
        }
    }

    byte[] extractTail(byte[] head, int length) {
        if (NetProbe.isLogging()) {
            NimLogger.logDump(StringDecoder.decode("") + HexUtil.toHex(head) + StringDecoder.decode("") + length);
        }

        if (head == null || head.length <= 0) {
            NimLogger.logNotice(StringDecoder.decode(""));
            return null;
        }

        int dataLen = 0;
        for (ByteChunk item : toList()) {
            dataLen += item.getData().length;
            if (NetProbe.isLogging()) {
                NimLogger.logNotice(StringDecoder.decode("") + HexUtil.toHex(item.getData()));
            }
        }

        if (dataLen < 0) {
            NimLogger.logNotice(StringDecoder.decode(""));
            return null;
        }

        byte[] data = new byte[dataLen];

        int offset = 0;
        for (ByteChunk item : toList()) {
            System.arraycopy(item.getData(), 0, data, offset, item.getLength());
            offset += item.getLength();
        }

        // Only the first min(length, head.length) head bytes are looked for; e.g. length 50 with a
        // 20-byte head looks for 20.
        int headLen = length < head.length ? length : head.length;

        int headIndex = -1;

        int i, j;
        // j moves on only when data[i] equals the next wanted head byte, and the scan stops at the
        // first i where all headLen bytes have been seen, with headIndex set just past that
        // position.
        for (i = 0, j = 0; i < data.length; i++) {
            if (data[i] == head[j]) {
                j++;
            }

            if (j == headLen) {
                headIndex = i + 1;
                break;
            }
        }

        if (headIndex == -1) {
            NimLogger.logNotice(StringDecoder.decode(""));
            return null;
        }

        // The packet is taken to start headLen bytes before headIndex and to run length bytes;
        // e.g. headIndex 25, headLen 20 and length 50 give a tail from index 55.
        int remainIndex = headIndex - headLen + length;

        int remainLen = data.length - remainIndex;
        // Returns null when nothing is left after the packet, just as when the head is not found.
        if (remainLen <= 0) {
            NimLogger.logNotice(StringDecoder.decode(""));
            return null;
        }

        byte[] remain = new byte[remainLen];
        System.arraycopy(data, remainIndex, remain, 0, remain.length);

        return remain;
    }
}
