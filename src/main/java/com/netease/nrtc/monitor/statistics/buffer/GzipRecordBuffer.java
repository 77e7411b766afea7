/*
 * Buffers byte records in memory as one gzip-compressed sequence of length-prefixed entries, then
 * hands them back one at a time in write order. write appends a 4-byte length and the payload
 * through a DataOutputStream over a GZIPOutputStream that writes into an in-memory array. load
 * finishes the gzip stream, allocates one ByteBuffer sized to the largest record, and opens a
 * reader over the compressed bytes. getBuffer then returns records one by one and resets
 * everything after the last one. load must run before getBuffer, and each returned ByteBuffer is
 * overwritten by the next getBuffer call.
 */
package com.netease.nrtc.monitor.statistics.buffer;

import android.os.Build;
import android.util.Log;

import com.dralefen.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipRecordBuffer {

    public static RecordStream create() {
        return new GzipRecordStreamImpl();
    }

    // Gives direct access to the internal array so it can be read without copying.
    private static class ExposedByteStream extends ByteArrayOutputStream {

        public byte[] getBuffer() {
            return buf;
        }
    }

    // Records are stored gzip-compressed as a length-prefixed sequence.
    private static class GzipRecordStreamImpl implements RecordStream {

        /**
         * Holds the compressed bytes; the reader opened in load reads straight from its internal
         * array.
         */
        private ExposedByteStream cache = new ExposedByteStream();
        private DataOutputStream writer;
        private DataInputStream reader;
        /**
         * Largest payload written since the last reset, so the single read buffer can hold any
         * record.
         */
        private int maxRecordSize = 0;
        /**
         * Records written and not yet read back; isEmpty and the final reset in getBuffer depend
         * on it.
         */
        private int count = 0;
        private ByteBuffer buffer;

        private void closeReader() {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w(StringDecoder.decode(""), ex);
            }
        }

        private void closeWriter() {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                    writer = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w(StringDecoder.decode(""), ex);
            }
        }

        @Override
        public void write(byte[] data) {
            try {
                this.maxRecordSize = Math.max(data.length, maxRecordSize);
                if (writer == null) {
                    writer = new DataOutputStream(newGzipStream(cache));
                }
                writer.writeInt(data.length);
                writer.write(data);
                count++;
                // Every sixth record the writer is flushed; on SDK 19+ the sync-flush stream also
                // pushes pending compressed output into the cache.
                if (count % 6 == 0) {
                    writer.flush();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w(StringDecoder.decode(""), ex);
            }
        }

        @Override
        public int load() {
            if (isEmpty()) {
                return 0;
            }

            // Closing writes the gzip trailer so the stream can be read to its end; writer becomes
            // null, so a later write starts a new gzip stream appended to the same cache.
            closeWriter();
            int size = cache.size();
            this.buffer = ByteBuffer.allocate(this.maxRecordSize);
            try {
                // Wraps the cache's own array limited to size bytes, avoiding a copy; the array
                // may hold unused bytes past size.
                reader = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(cache.getBuffer(), 0, size)));
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w(StringDecoder.decode(""), ex);
            }

            return size;
        }

        @Override
        public boolean isEmpty() {
            return count == 0;
        }

        @Override
        public void reset() {
            closeReader();
            closeWriter();

            cache.reset();
            count = 0;
            maxRecordSize = 0;
        }

        @Override
        public ByteBuffer getBuffer() {
            try {
                if (isEmpty()) {
                    return null;
                }

                // Each record starts with the int length that write put before its payload.
                int size = reader.readInt();
                ((Buffer) buffer).clear();
                int readed = 0;
                // read may return fewer bytes than asked, so it loops; a negative result means the
                // data ended before the record was complete.
                while (size - readed > 0) {
                    int r = reader.read(buffer.array(), buffer.arrayOffset() + readed, size - readed);
                    if (r < 0) {
                        break;
                    }
                    readed += r;
                }
                // A short read returns null and leaves count unchanged. On success, position then
                // flip set limit to the record length and position to 0, e.g. a 10-byte record in
                // a 32-byte buffer yields limit 10.
                if (readed == size) {
                    ((Buffer) buffer).position(size);
                    ((Buffer) buffer).flip();
                    count--;
                    // After the last record, reset closes both streams and empties the cache for
                    // new writes.
                    if (count == 0) {
                        reset();
                    }
                    return buffer;
                } else {
                    return null;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w(StringDecoder.decode(""), ex);
                return null;
            }
        }

        /**
         * The three-argument constructor with syncFlush exists only from API 19, so older devices
         * get a stream whose flush does not force out compressed data; 256 is the internal buffer
         * size.
         */
        static GZIPOutputStream newGzipStream(OutputStream b) throws IOException {
            if (Build.VERSION.SDK_INT >= 19) {
                return new GZIPOutputStream(b, 256, true);
            } else {
                return new GZIPOutputStream(b, 256);
            }
        }
    }

    public interface RecordStream {

        void write(byte[] data);

        int load();

        boolean isEmpty();

        void reset();

        ByteBuffer getBuffer();
    }

}
