/*
 * Package-private helpers for the logging classes: null-safe emptiness and content checks, and
 * stack-trace rendering.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class LogUtil {
    static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    static boolean contentEquals(CharSequence left, CharSequence right) {
        if (left == right) return true;
        if (left == null || right == null) return false;
        int len = left.length();
        if (len != right.length()) return false;
        // Two Strings use equals; other CharSequence pairs are compared char by char, so a String
        // "ab" and a StringBuilder "ab" count as equal.
        if (left instanceof String && right instanceof String) {
            return left.equals(right);
        }
        for (int i = 0; i < len; i++) {
            if (left.charAt(i) != right.charAt(i)) return false;
        }
        return true;
    }

    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // No stack trace is returned when an UnknownHostException is anywhere in the cause chain.
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        // Prints the original throwable, with its causes, into an in-memory writer; the flush
        // makes sure all text reaches the StringWriter before it is read.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
