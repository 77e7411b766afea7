// Stand-in for the Alipay mobile RPC library (not served here: the served alipaysdk jar clashes with the repo copies): reads an RPC result from JSON, handed on to Gson.
package vendor.sdk.rpc.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GiftAdapter {
    public static Object fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
