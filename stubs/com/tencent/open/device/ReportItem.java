// Stand-in for the Tencent QQ connect SDK report item (SDK rest not served): one report's key/values.
package com.tencent.open.device;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

public class ReportItem implements Serializable {
    public final HashMap<String, String> params = new HashMap<>();

    public ReportItem(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                params.put(key, v == null ? null : String.valueOf(v));
            }
        }
    }
}
