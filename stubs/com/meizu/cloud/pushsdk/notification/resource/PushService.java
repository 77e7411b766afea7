// Stand-in for the Meizu push SDK (not served): file helper that copies and deletes the unpacked notification resource folders.
package com.meizu.cloud.pushsdk.notification.resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class PushService {
    private PushService() {
    }

    public static void copyDirectory(String from, String to) throws IOException {
        File source = new File(from);
        File target = new File(to);
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                copyDirectory(child.getPath(), new File(target, child.getName()).getPath());
            } else {
                Files.copy(child.toPath(), new File(target, child.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
