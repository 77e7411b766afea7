// Stand-in for the Alipay SDK's packed request/answer bytes (not served): the packed body and whether it is gzip-compressed.
package app.net.request;

public final class RawResponse {
    private final boolean success;
    private final byte[] body;

    public RawResponse(boolean success, byte[] body) {
        this.success = success;
        this.body = body;
    }

    /** True when the body is gzip-compressed. */
    public boolean isSuccess() {
        return success;
    }

    public byte[] getBody() {
        return body;
    }
}
