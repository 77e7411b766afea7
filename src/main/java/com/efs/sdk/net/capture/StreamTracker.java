/*
 * Measures request and response bodies for the traffic records. measureBodyLength counts request
 * body bytes. interceptStream uses the content type to decide whether to copy a response stream;
 * when it copies, copyAndMeasure reads the stream fully into memory and sets responseSize. The
 * caller then gets an in-memory stream with the same bytes, so the body can still be read. Streams
 * of other types are returned untouched with a size of 0.
 */
package com.efs.sdk.net.capture;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.stats.NetRecordManager;
import com.efs.sdk.net.stats.NetTraceInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 网络请求流量跟踪，记录请求体与响应体大小
 */
public final class StreamTracker {
	/**
	 * Trace id to request time in milliseconds, written by NetEventReporter.onRequest; nothing
	 * here ever removes entries.
	 */
	Map<String, Long> requestTimes = new HashMap<>();

    /**
     * A 512-byte body gives 512; a null body, an IOException or an OutOfMemoryError gives 0.
     */
    static long measureBodyLength(NetListener.RequestInfo requestInfo) {
        try {
            byte[] postbodyBytes = requestInfo.body();
            if (postbodyBytes != null) {
                return postbodyBytes.length;
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static InputStream interceptStream(String traceId, String contentType, String contentEncoding, InputStream in) {
        Log.i(StringDecoder.decode(""),
                StringDecoder.decode(""));
        NetTraceInfo netTraceInfo = NetRecordManager.getInstance().getTraceInfo(traceId);
        // The content type goes into errorMessage, so toString shows it under that field's label.
        netTraceInfo.errorMessage = contentType;
        // A null type, or one containing neither of the two substrings, skips copying.
        if (contentType == null ||
                !(contentType.contains(StringDecoder.decode("")) || contentType.contains(StringDecoder.decode("")))) {
            // 其他类型的流不拷贝，直接返回原流
            netTraceInfo.responseSize = 0;
            return in;
        }
        ByteArrayOutputStream baos = copyAndMeasure(in, netTraceInfo, contentEncoding);
        // The caller receives the raw bytes as read, still compressed if they were; the original
        // stream has been drained and is not closed here.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        try {
            // Closing a ByteArrayOutputStream has no effect, and its bytes stay readable.
            baos.close();
        } catch (IOException e) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode("").concat(String.valueOf(e)));
        }
        return bais;
    }

    private static ByteArrayOutputStream copyAndMeasure(InputStream in, NetTraceInfo netTraceInfo, String contentEncoding) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final int buffSize = 1024;
        byte[] buf = new byte[buffSize];
        try {
            int len;
            // The whole body is held in memory, so memory use grows with body size.
            while ((len = in.read(buf)) >= 0) {
                baos.write(buf, 0, len);
            }
            baos.flush();

            //baos转inputStream
            InputStream temp = new ByteArrayInputStream(baos.toByteArray());
            BufferedReader reader;
            // When the encoding matches, the bytes are gunzipped before counting, so responseSize
            // reflects the decompressed size.
            if (StringDecoder.decode("").equals(contentEncoding)) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(temp);
                reader = new BufferedReader(new InputStreamReader(gzipInputStream));
            } else {
                reader = new BufferedReader(new InputStreamReader(temp));
            }

            String readLine;
            //The buffer to construct strings from
            StringBuilder responseOutPut = new StringBuilder();
            // readLine drops terminators and one "\n" is added per line, after decoding and
            // re-encoding with the default charset; for example, "ab\r\ncd" (6 bytes) is counted
            // as "ab\ncd\n", also 6 bytes.
            while ((readLine = reader.readLine()) != null) {
                responseOutPut.append(readLine).append("\n");
            }
            netTraceInfo.responseSize = responseOutPut.toString().getBytes().length;
            return baos;
        } catch (IOException e) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode("").concat(String.valueOf(e)));
        }
        return baos;
    }

}
