// Stand-in for the NetEase IM SDK internals (not served): the super teams kept locally (none here): d() their ids, c() drops them.
package com.netease.nimlib.superteam;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private a() {
    }

    public static List<String> d() {
        return new ArrayList<>();
    }

    public static void c() {
    }
}
