/*
 * Static I/O helpers that read a file or stream into a string, write a string to a file, close
 * streams and HTTP connections without throwing, and zlib-compress a byte array. Text conversion
 * uses the charset named by StringDecoder.decode. Failures during file reads, file writes and
 * closes are logged as warnings through Log2 and swallowed. Callers therefore get an empty string
 * or an incomplete write rather than an exception; readStream alone passes read errors on.
 */
package app.util;

import app.log.Log2;
import com.dralefen.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.Deflater;

public final class IoUtils2 {

    /**
     * Returns "" for a missing, unreadable or empty file, so an empty result does not tell failure
     * from empty content; the stream is closed in finally on every path.
     */
    public static String readFile(File inFile) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(inFile);
            ByteSink byteSource = new ByteSink(1024);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                // Only len bytes are appended, because the last read usually fills less than the
                // 1024-byte buffer.
                byteSource.append(buf, len);
            }
            if (byteSource.size() == 0) {
                return "";
            }
            return new String(byteSource.toByteArray(),
                    StringDecoder.decode(""));
        } catch (FileNotFoundException ex) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return "";
        } catch (IOException ex) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return "";
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Reads to end of stream and decodes. Only the internal buffer is closed here, not is, which
     * stays the caller's to close.
     */
    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int lenght;
            while ((lenght = is.read(buffer)) != -1) {
                bos.write(buffer, 0, lenght);
            }
            return bos.toString(StringDecoder.decode(""));
        } finally {
            closeQuietly(bos);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                Log2.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        }
    }

    public static void writeFile(File file, String data) {
        FileOutputStream outputStream = null;
        try {
            // Opening the stream truncates an existing file, so a failure during write leaves the
            // file partly written or empty.
            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes(StringDecoder.decode("")));
            outputStream.flush();
        } catch (FileNotFoundException ex) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } catch (IOException ex) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } finally {
            closeQuietly(outputStream);
        }
    }

    public static void closeOutputQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ex) {
                Log2.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        }
    }

    /**
     * The input stream is closed before disconnect. Any exception there, such as a connection that
     * never opened, is logged, and disconnect still runs. A null connection gets past the catch
     * and then throws NullPointerException at disconnect.
     */
    public static void closeConnection(HttpURLConnection connection) {
        try {
            connection.getInputStream().close();
        } catch (Exception ex) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        connection.disconnect();
        Log2.d(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * finish() must come before the loop so that deflate drains all of the input and finished()
     * eventually turns true. Each pass writes only the bytesCompressed bytes actually filled.
     * end() then frees the deflater's native memory.
     */
    public static byte[] deflate(byte[] inputBytes) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Deflater deflater = new Deflater();
        deflater.setInput(inputBytes);
        deflater.finish();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int bytesCompressed = deflater.deflate(buffer);
            outputStream.write(buffer, 0, bytesCompressed);
        }
        byte[] outData = outputStream.toByteArray();
        deflater.end();
        closeOutputQuietly(outputStream);
        return outData;
    }

}
