// Stand-in for the Meizu push SDK (not served): builds a URL query string.
package com.meizu.cloud.pushsdk.common;

import android.net.Uri;

public final class QueryParams {
    public static final class QueryBuilder {
        private final Uri.Builder builder = new Uri.Builder();

        public QueryBuilder add(String key, String value) {
            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
            return this;
        }

        @Override
        public String toString() {
            String query = builder.build().getEncodedQuery();
            return query == null ? "" : query;
        }
    }
}
