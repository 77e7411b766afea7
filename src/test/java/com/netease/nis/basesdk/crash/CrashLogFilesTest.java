/*
 * Writes a two-line stack trace into a temporary file and checks that CrashLogFiles.readFile
 * returns it by path. The line breaks must be kept, the trailing one included.
 */
package com.netease.nis.basesdk.crash;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashLogFilesTest {

    /**
     * TemporaryFolder makes a fresh folder per test and deletes it afterwards, so crash.log never
     * clashes between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A crash log of several lines reads back with its lines apart. */
    @Test
    public void aLogOfSeveralLinesKeepsItsLines() throws Exception {
        File log = folder.newFile("crash.log");
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("java.lang.RuntimeException: boom\n\tat a.b.C.run(C.java:1)\n");
        }

        assertEquals("java.lang.RuntimeException: boom\n\tat a.b.C.run(C.java:1)\n",
                CrashLogFiles.getInstance().readFile(log.getPath()));
    }
}
