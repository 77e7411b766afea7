/*
 * Adapts java.io streams to the package's StreamSource and Sink types and wraps those in buffered
 * forms. sink(OutputStream) and source(InputStream) return anonymous adapters. These move bytes
 * straight between a Buffer's segment chain and the stream, each with its own Timeout. The buffer
 * overloads wrap a source or sink in RealBufferedSource or RealBufferedSink. Every public factory
 * rejects a null argument with IllegalArgumentException.
 */
package com.meizu.cloud.pushsdk.internal.stream;

import com.dralefen.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * 用于创建Source和Sink
 */
@SuppressWarnings("unused")
public final class Streams {
    static {
        Logger.getLogger(Streams.class.getName());
    }

    /**
     * Only static factories, so instantiation is blocked.
     */
    private Streams() {
    }

    /**
     * 根据{@link StreamSource}创建{@link BufferedSource}
     *
     * @param source {@link StreamSource}
     * @return {@link BufferedSource}
     */
    public static BufferedSource buffer(StreamSource source) {
        if (source == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        return new RealBufferedSource(source);
    }

    public static Sink sink(OutputStream out) {
        return sinkWithTimeout(out, new Timeout());
    }

    private static Sink sinkWithTimeout(final OutputStream out, final Timeout timeout) {
        if (out == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        if (timeout == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        return new Sink() {
            @Override
            public void write(Buffer source, long byteCount)
                    throws IOException {
                // Checks byteCount against source.size before anything is written, so the loop
                // never runs past the buffered data.
                ConfigServiceImpl.checkOffsetAndCount(source.size, 0, byteCount);
                while (byteCount > 0) {
                    // Checked once per segment, so a long write can be stopped between segments,
                    // never in the middle of one.
                    timeout.throwIfReached();
                    Segment head = source.head;
                    // Copies at most what the head segment holds. For example, with pos 100, limit
                    // 300 and byteCount 500, this pass writes 200 bytes and the next pass starts
                    // on the following segment.
                    int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                    out.write(head.data, head.pos, toCopy);

                    // pos, byteCount and size shrink by the same amount, so the buffer's size
                    // stays equal to the bytes left in its segments.
                    head.pos += toCopy;
                    byteCount -= toCopy;
                    source.size -= toCopy;

                    if (head.pos == head.limit) {
                        // A fully drained head is unlinked and then recycled. Its data must not be
                        // touched after recycle.
                        source.head = head.pop();
                        WeekdayAdapter.recycle(head);
                    }
                }
            }

            @Override
            public void close() throws IOException {
                out.close();
            }

            @Override
            public void flush() throws IOException {
                out.flush();
            }

            @Override
            public String toString() {
                return StringDecoder.decode("") + out + StringDecoder.decode("");
            }
        };
    }

    /**
     * 根据{@link Sink}创建{@link BufferedSink}
     *
     * @see RealBufferedSink
     */
    public static BufferedSink buffer(Sink sink) {
        if (sink == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        return new RealBufferedSink(sink);
    }

    /**
     * @see #source(InputStream)
     */
    public static StreamSource source(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        return source(new FileInputStream(file));
    }

    public static StreamSource source(InputStream in) {
        return sourceWithTimeout(in, new Timeout());
    }

    private static StreamSource sourceWithTimeout(final InputStream in, final Timeout timeout) {
        if (in == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        if (timeout == null) throw new IllegalArgumentException(StringDecoder.decode(""));
        return new StreamSource() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                if (byteCount < 0) throw new IllegalArgumentException(StringDecoder.decode("") + byteCount);
                // A zero-byte request returns 0 without checking the timeout or touching the
                // stream.
                if (byteCount == 0) return 0;
                timeout.throwIfReached();
                // Reads land in the buffer's tail segment. The argument asks for room for at least
                // one byte.
                Segment tail = sink.writableSegment(1);
                // Bounded by the tail's free space, so one call can return fewer bytes than asked.
                // With 50 free bytes and a request for 1000, at most 50 are read.
                int maxToCopy = (int) Math.min(byteCount, Segment.SIZE - tail.limit);
                int bytesRead = in.read(tail.data, tail.limit, maxToCopy);
                // At end of stream the sink is left unchanged and -1 is passed on to the caller.
                if (bytesRead == -1) return -1;
                tail.limit += bytesRead;
                sink.size += bytesRead;
                return bytesRead;
            }

            @Override
            public void close() throws IOException {
                in.close();
            }

            @Override
            public String toString() {
                return StringDecoder.decode("") + in + StringDecoder.decode("");
            }
        };
    }
}
