/*
 * Guesses whether the device is rooted by running a system command on a file found in one of
 * several candidate directories and counting a marker in its output. runCommand starts the
 * process, gathers its standard output and returns it as one string; isDeviceRooted judges only
 * the first candidate path that exists.
 */
package com.cmic.sso.wy.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 判断root
 */

public class RootDetector {
    public static boolean isDeviceRooted() {
        String rootCmds[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        try {
            for (String cmd : rootCmds) {
                // Each candidate directory gets the same decoded suffix to form the file path to
                // probe.
                String path = cmd + StringDecoder.decode("");
                if (new File(path).exists()) {
                    // Runs a two-argument command on the found path; only this first existing path
                    // is examined, and the loop returns on every branch after it.
                    String result = runCommand(new String[] { StringDecoder.decode(""), StringDecoder.decode(""), path});
                    DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode("") + result);
                    if (!TextUtils.isEmpty(result)) {
                        // Rooted only if the marker occurs at least twice: absent gives -1 for
                        // both indexes and false, and a single hit gives equal indexes and false.
                        if (result.indexOf(StringDecoder.decode("")) != result.lastIndexOf(StringDecoder.decode(""))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    // Empty output from the command counts as not rooted.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String runCommand(String command[]) {
        StringBuilder result = new StringBuilder();
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            Process process = builder.start();
            InputStream in = process.getInputStream();
            BufferedReader bReader =
                new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = bReader.readLine()) != null) {
                // Lines are joined with no separator, so the marker count sees one continuous
                // string.
                result.append(line);
            }

            process.getInputStream().close();
            process.destroy();

        } catch (Exception e) {
            // Any failure to start or read the process returns whatever output had been gathered,
            // possibly nothing.
            e.printStackTrace();
        }

        return result.toString();
    }
}
