// Stand-in for the EFS (UMeng APM) SDK compressor (SDK rest not served): gzip.
package com.efs.sdk.base.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class CompressUtil {
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
