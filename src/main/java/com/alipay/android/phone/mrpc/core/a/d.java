/*
 * Turns a raw RPC response body into a result object. The inherited byte array is read as a JSON
 * object, and its integer status decides whether a payload field is returned or an RpcException is
 * thrown.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;
import com.dralefen.StringDecoder;

import java.lang.reflect.Type;

import vendor.sdk.rpc.json.GiftAdapter;

import org.json.JSONObject;

public final class d extends a {
    public d(Type type, byte[] body) {
        super(type, body);
    }

    @Override
    public final Object a() {
        String result = null;
        JSONObject jsonResult = null;
        try {
            result = new String(this.b);
            new StringBuilder(StringDecoder.decode("")).append(Thread.currentThread().getId()).append(StringDecoder.decode("")).append(result);
            jsonResult = new JSONObject(result);
            int resultStatus = jsonResult.getInt(StringDecoder.decode(""));
            // Only status 1000 counts as success; any other status becomes an RpcException
            // carrying that status and a message field.
            if (resultStatus == 1000) {
                // A String target gets the field text as it stands; any other target type is
                // converted from that JSON text by GiftAdapter.
                if (this.a == String.class) {
                    return jsonResult.optString(StringDecoder.decode(""));
                }
                return GiftAdapter.fromJson(jsonResult.optString(StringDecoder.decode("")), this.a);
            }
            String memo = jsonResult.optString(StringDecoder.decode(""));
            throw new RpcException(Integer.valueOf(resultStatus), memo);
        } catch (Exception e) {
            throw new RpcException(Integer.valueOf(10),
                    new StringBuilder(StringDecoder.decode("")).append(new String(this.b))
                    .append(StringDecoder.decode("")).append(e).toString() == null ? "" : e.getMessage());
        }
    }
}
