// Stand-in for the Meizu push SDK (not served): the extra headers of a request.
package com.meizu.cloud.pushsdk.network.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NotificationPresenter {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public NotificationPresenter(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public Set<String> getNames() {
        return headers.keySet();
    }

    public String get(String name) {
        return headers.get(name);
    }
}
