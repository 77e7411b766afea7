/*
 * Holds two process-level helpers. One starts an activity and then terminates the current process;
 * the other runs a shell command and returns the first line it prints.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SystemUtils {

    private static final String logTag = "";

    /**
     * 启动Intent后结束当前进程
     */
    public static void launchAndKillProcess(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity. The start request
        // is made before killProcess, so it is sent while the process is still alive.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String execShellCommand(String command, String defaultRst) {
        String result = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode("") + command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is read. A whitespace-only line or any exception gives
            // defaultRst, while a command with no output at all returns null.
            result = bufferedReader.readLine();
            if (result != null && TextUtils.isEmpty(result.trim())) {
                NimLog.logTrace(logTag, StringDecoder.decode("") + command);
                result = defaultRst;
            }
        } catch (Throwable th) {
            NimLog.logTrace(logTag, StringDecoder.decode("") + command + StringDecoder.decode("") + th.getMessage());
            result = defaultRst;
            th.printStackTrace();
        }
        return result;
    }
}
