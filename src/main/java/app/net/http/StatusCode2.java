package app.net.http;

public class StatusCode2 {
    private int code;

    public StatusCode2(final int code, final String desc) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
