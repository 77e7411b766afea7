// Stand-in for the Alipay mobile RPC library (not served here: the served alipaysdk jar clashes with the repo copies): writes an RPC parameter as JSON, handed on to Gson.
package vendor.sdk.rpc.json;

import com.google.gson.Gson;

public class PrefsStore {
    public static String encodeValue(Object value) {
        return new Gson().toJson(value);
    }
}
