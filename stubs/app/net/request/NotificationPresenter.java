// Stand-in for the Alipay SDK's request packer (not served): header and body as two length-prefixed UTF-8 blocks, gzip when asked; the server's envelope key is hidden, so nothing is encrypted.
package app.net.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.device.info.LogUtil;

public class NotificationPresenter {
    private final boolean compress;

    public NotificationPresenter(boolean compress) {
        this.compress = compress;
    }

    /** Packs a request; the key names the envelope key of the server (hidden here). */
    public RawResponse send(ApiResponse request, boolean log, String key) throws Exception {
        if (log) {
            LogUtil.log_msg(key, String.valueOf(request));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(compress ? new GZIPOutputStream(bytes) : bytes);
        writeBlock(out, request.getHeader());
        writeBlock(out, request.getBody());
        out.close();
        return new RawResponse(compress, bytes.toByteArray());
    }

    /** Unpacks an answer. */
    public ApiResponse send(RawResponse response, String key) throws Exception {
        if (response == null || response.getBody() == null) {
            return null;
        }
        InputStream in = new ByteArrayInputStream(response.getBody());
        DataInputStream data = new DataInputStream(response.isSuccess() ? new GZIPInputStream(in) : in);
        try {
            return new ApiResponse(readBlock(data), readBlock(data));
        } finally {
            data.close();
        }
    }

    private static void writeBlock(DataOutputStream out, String value) throws Exception {
        byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readBlock(DataInputStream in) throws Exception {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
