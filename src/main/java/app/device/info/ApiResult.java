/*
 * Plain holder for an API call's result: a status code string and a longer description, each set
 * and read through paired accessors with no checks.
 */
package app.device.info;

/**
 * <p>
 * api call result
 * </p>
 *
 */
public class ApiResult {
    /**
     * 编码
     */
    private String resultStatus;
    /**
     * 详细的描述
     */
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setResultStatus(String resultStatus1) {
        this.resultStatus = resultStatus1;
    }

    public void setMemo(String memo1) {
        this.memo = memo1;
    }
}
