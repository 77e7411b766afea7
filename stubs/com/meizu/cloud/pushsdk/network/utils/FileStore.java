// Stand-in for the Meizu push SDK (not served): writes a downloaded response body to a file.
package com.meizu.cloud.pushsdk.network.utils;

import com.meizu.cloud.pushsdk.network.http.Sink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileStore {
    private FileStore() {
    }

    public static void save(Sink response, String directory, String fileName) throws IOException {
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(response.getBody());
        }
    }
}
