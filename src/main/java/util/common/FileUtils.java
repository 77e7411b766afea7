package util.common;

import java.io.File;

import app.util.IoUtils2;

public final class FileUtils {
    /** Text of the file {@code name} in {@code dir}, or null when it can't be read. */
    public static String readFile(String dir, String name) {
        return IoUtils2.readFile(new File(dir, name));
    }
}
