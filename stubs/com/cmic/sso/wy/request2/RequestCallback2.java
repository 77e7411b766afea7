// Stand-in for the China Mobile one-tap SDK (not served): the answer of one request; each caller takes the form it needs.
package com.cmic.sso.wy.request2;

import org.json.JSONObject;

public interface RequestCallback2 {
    default void onResult(String resultCode, String message, JSONObject response) {
    }

    default void onComplete(String resultCode, String message, JSONObject response) {
    }
}
