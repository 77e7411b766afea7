/*
 * Wraps one multipart form field for the live module's requests, built only through create.
 */
package common;

import okhttp3.MultipartBody;

/**
 * Form fields of the live module's multipart requests.
 */
public class LiveRequests {

    public static class LiveRequestBody {
        private final MultipartBody.Part part;

        private LiveRequestBody(MultipartBody.Part part) {
            this.part = part;
        }

        public static LiveRequestBody create(String name, String value) {
            // A null value is sent as an empty field, so the field is still present.
            return new LiveRequestBody(MultipartBody.Part.createFormData(name, value == null ? "" : value));
        }

        public MultipartBody.Part part() {
            return part;
        }
    }
}
