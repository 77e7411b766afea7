/*
 * An immutable pair of a header string and a body string, used by ApiRequest both as the outgoing
 * message and as the reply.
 */
package app.net.request;

import android.text.TextUtils;

import app.device.info.LogUtil;
import com.dralefen.StringDecoder;

import org.json.JSONObject;

public final class ApiResponse {

  private final String header;
  private final String body;

  public ApiResponse(String header, String body) {
    this.header = header;
    this.body = body;
  }

  /**
   * Returns null for a null or empty body, and also when the body is not valid JSON, after logging
   * the parse error.
   */
  public JSONObject getJsonBody() {
    if (TextUtils.isEmpty(body)) {
      return null;
    }
    JSONObject json = null;
    try {
      json = new JSONObject(body);
    } catch (Exception e) {
      LogUtil.log_exc(e);
    }
    return json;
  }

  public String getBody() {
    return body;
  }

  public String getHeader() {
    return header;
  }

  @Override
  public String toString() {
    return String.format(StringDecoder.decode(""), header, body);
  }
}
