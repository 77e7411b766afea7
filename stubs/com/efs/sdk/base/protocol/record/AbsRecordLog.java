// Stand-in for the EFS (UMeng APM) SDK record log API (SDK rest not served): a JSON body of key/values.
package com.efs.sdk.base.protocol.record;

import com.efs.sdk.base.protocol.ILogProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsRecordLog implements ILogProtocol {
    private final String logType;
    protected final JSONObject values = new JSONObject();

    protected AbsRecordLog(String logType) {
        this.logType = logType;
    }

    public void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getLogType() {
        return logType;
    }

    @Override
    public byte getLogProtocol() {
        return 2;
    }

    @Override
    public int getBodyType() {
        return 0;
    }

    @Override
    public byte[] generate() {
        return values.toString().getBytes();
    }

    @Override
    public String getFilePath() {
        return "";
    }
}
