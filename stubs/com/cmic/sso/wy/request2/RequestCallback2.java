// Stand-in for the China Mobile one-tap login SDK (not served): request result callback.
package com.cmic.sso.wy.request2;

import org.json.JSONObject;

public interface RequestCallback2 {
    default void onResult(String resultCode, String message, JSONObject response) {
    }

    default void onComplete(String resultCode, String message, JSONObject response) {
    }
}
