// Stand-in for the NetEase IM SDK internals (not served): the SQL head of a session query (hidden in the first commit: none known).
package com.netease.nimlib;

public final class SessionIdStore {
    public static final String packageName = "";
}
