// Stand-in for the Alipay SDK's report-upload request (not served): the server method's name and version are the SDK server's and not known here.
package app.network.request;

import app.net.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFetcher extends ApiRequest {
    private static final String METHOD = "";
    private static final String VERSION = "";

    @Override
    protected JSONObject buildBody() throws JSONException {
        return buildWrapper(METHOD, VERSION);
    }
}
