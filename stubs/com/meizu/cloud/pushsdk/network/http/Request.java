// Stand-in for the Meizu push SDK (not served): an HTTP request (url, method, headers, body).
package com.meizu.cloud.pushsdk.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    final String url;
    final String method;
    final Map<String, String> headers;
    final WeekdayAdapter body;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private WeekdayAdapter body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setPresenter(NotificationPresenter presenter) {
            for (String name : presenter.getNames()) {
                headers.put(name, presenter.get(name));
            }
            return this;
        }

        private Builder method(String method, WeekdayAdapter body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder get() {
            return method("GET", null);
        }

        public Builder post(WeekdayAdapter body) {
            return method("POST", body);
        }

        public Builder put(WeekdayAdapter body) {
            return method("PUT", body);
        }

        public Builder delete() {
            return method("DELETE", null);
        }

        public Builder delete(WeekdayAdapter body) {
            return method("DELETE", body);
        }

        public Builder patch(WeekdayAdapter body) {
            return method("PATCH", body);
        }

        public Request build() {
            return new Request(this);
        }
    }
}
