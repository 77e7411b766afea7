/*
 * Pairs an integer status code with a description; both are set by the constructor and only read
 * afterwards.
 */
package app.net.http;

public class StatusCode2 {
    private int code;
    private String desc;

    public StatusCode2(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
