// Stand-in for the NetEase IM SDK internals (not served): appends files into one.
package com.netease.nrtc.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class FileMerger {
    /** Writes the files one after another into target; false when one can't be read or written. */
    public static boolean merge(List<String> files, String target) {
        byte[] buf = new byte[8192];
        try (OutputStream out = new FileOutputStream(target)) {
            for (String f : files) {
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
