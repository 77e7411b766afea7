// Stand-in for Huawei HMS Core update (not served): a ranged HTTP download of the HMS Core package.
package com.huawei.hms.update.b;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface d {
    void a();

    void b();

    int a(String url, OutputStream os, int startInt, int endInt, Context context) throws IOException, a;
}
