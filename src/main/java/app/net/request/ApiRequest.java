/*
 * Builds and sends one API call. A subclass supplies a JSON body through buildBody, and
 * buildRequestBody merges it with session, stored-identity and device fields into a request
 * string. That string is paired with the device-info JSON from buildDeviceInfo and passed, with
 * query parameters, through NotificationPresenter to HttpClient2. The reply goes back through the
 * same presenter to become an ApiResponse. If the reply's header JSON carries a non-empty token,
 * parseAndSaveToken stores it through DeviceIdentity and the whole call is repeated once, with
 * retries turned off.
 */
package app.net.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.DeviceIdentity;
import app.device.identity.SessionInfo;
import app.device.info.AppIdProvider;
import app.device.info.AppInfoUtils;
import app.device.info.JsonMerger;
import app.device.info.LogUtil;
import app.net.HttpClient2;
import app.sdk.core.context.GlobalContext;
import app.storage.LocalStore;
import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {

  /**
   * Shared key names for parameters, headers and JSON fields. toJsonString writes JSON with these
   * keys and parseAndSaveToken reads the reply header with them, so changing a key changes both
   * sides.
   */
  public static final String keyFlag = StringDecoder.decode("");
  public static final String keyPayload = StringDecoder.decode("");
  public static final String keyVersion = StringDecoder.decode("");
  public static final String keyPlatform = StringDecoder.decode("");
  public static final String keyAppId = StringDecoder.decode("");
  public static final String keySdkVersion = StringDecoder.decode("");
  public static final String keyLocale = StringDecoder.decode("");
  public static final String keyOsVersion = StringDecoder.decode("");
  public static final String keyChannel = StringDecoder.decode("");
  public static final String keyUserAgent = StringDecoder.decode("");
  public static final String keyRequestBody = StringDecoder.decode("");
  public static final String keyExtras = StringDecoder.decode("");
  public static final String keyToken = StringDecoder.decode("");
  public static final String keyDeviceModel = StringDecoder.decode("");
  public static final String keyWrapper = StringDecoder.decode("");
  public static final String keyFirst = StringDecoder.decode("");
  public static final String keySecond = StringDecoder.decode("");
  /**
   * Passed to the presenter's send for the outgoing request; it is protected so a subclass can
   * change it.
   */
  protected boolean loggingEnabled = true;
  /**
   * Given to the NotificationPresenter constructor on each execute attempt.
   */
  protected boolean cacheEnabled = true;

  /**
   * Returns JSON shaped as {keyRequestBody: {model, OS version, channel, user agent, keyExtras:
   * {}}}. Because an empty extras map is passed, an empty extras object is still added.
   */
  protected String buildDeviceInfo() throws JSONException {
    HashMap<String, String> deviceInfo = new HashMap<>();
    deviceInfo.put(keyDeviceModel, Build.MODEL);
    deviceInfo.put(keyOsVersion, StringDecoder.decode(""));
    deviceInfo.put(keyChannel, StringDecoder.decode(""));
    deviceInfo.put(keyUserAgent, getUserAgent());
    return toJsonString(deviceInfo, new HashMap<>());
  }

  /**
   * A subclass can override this to send a different user-agent value inside the device info.
   */
  protected String getUserAgent() {
    return StringDecoder.decode("");
  }

  /**
   * The mode flag is stored as the string "true" or "false" under keyFlag, the same key
   * isResponseOk reads back from reply headers. The payload is first reduced by
   * ResponseParser.formatFields, so an empty payload is sent as an empty string.
   */
  protected Map<String, String> buildParams(boolean mode, String payload) {
    Map<String, String> params = new HashMap<>();
    params.put(keyFlag, String.valueOf(mode));
    params.put(keyVersion, StringDecoder.decode(""));
    params.put(keyPlatform, StringDecoder.decode(""));
    params.put(keyAppId, StringDecoder.decode(""));
    params.put(keySdkVersion, StringDecoder.decode(""));
    params.put(keyPayload, ResponseParser.formatFields(payload));
    params.put(keyLocale, StringDecoder.decode(""));
    return params;
  }

  /**
   * Produces {keyWrapper: {keyFirst: first, keySecond: second}} for use by subclasses when they
   * build their body.
   */
  protected static JSONObject buildWrapper(String first, String second)
      throws JSONException {
    JSONObject wrapper = new JSONObject();
    JSONObject content = new JSONObject();
    content.put(keyFirst, first);
    content.put(keySecond, second);
    wrapper.put(keyWrapper, content);
    return wrapper;
  }

  /**
   * Called once per execute attempt, so a retried call builds a fresh body.
   */
  protected abstract JSONObject buildBody() throws JSONException;

  protected String buildRequestBody(SessionInfo session, String payload,
      JSONObject extras) {
    GlobalContext deviceInfo = GlobalContext.getInstance();
    LocalStore localStore = LocalStore.getInstance(deviceInfo.getContext());
    // The extras go in first, and each put below replaces any extras entry that has the same key.
    JSONObject body = JsonMerger.merge(new JSONObject(), extras);
    // If any lookup or put throws, the failure is reported and logged. The body is still returned,
    // holding only the fields put before the failure.
    try {
      body.put(StringDecoder.decode(""), payload);
      body.put(StringDecoder.decode(""),
          localStore.getToken());
      body.put(StringDecoder.decode(""),
          deviceInfo.getConfig().buildDeviceInfo(session, localStore));
      body.put(StringDecoder.decode(""),
          AppInfoUtils.hasInstalledPackage(session, deviceInfo.getContext(),
              com.alipay.sdk.app.kbkbkbbbbmb_2.kbbbbmkmkkbbm));
      body.put(StringDecoder.decode(""),
          AppInfoUtils.isPrimaryPackageInstalled(deviceInfo.getContext()));
      body.put(StringDecoder.decode(""), StringDecoder.decode(""));
      body.put(StringDecoder.decode(""), deviceInfo.getUtdid());
      body.put(StringDecoder.decode(""), localStore.getSecret());
      body.put(StringDecoder.decode(""),
          DeviceIdentity.getPackageVersion(deviceInfo.getContext()));
    } catch (Throwable e) {
      com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(session, StringDecoder.decode(""),
          StringDecoder.decode(""), e);
      LogUtil.log_exc(e);
    }
    return body.toString();
  }

  /**
   * Uses an empty payload; the overloads below then take the app id from AppIdProvider and allow
   * one retry.
   */
  public ApiResponse execute(SessionInfo session, Context context)
      throws Throwable {
    return execute(session, context, "");
  }

  public ApiResponse execute(SessionInfo session, Context context, String payload)
      throws Throwable {
    return execute(session, context, payload, AppIdProvider.getAppId(context));
  }

  public ApiResponse execute(SessionInfo session, Context context, String payload,
      String appId) throws Throwable {
    return execute(session, context, payload, appId, true);
  }

  protected ApiResponse execute(SessionInfo session, Context context,
      String payload, String appId, boolean allowRetry) throws Throwable {
    LogUtil.log_msg(StringDecoder.decode(""), StringDecoder.decode("") + appId);
    NotificationPresenter presenter = new NotificationPresenter(cacheEnabled);
    // The device-info string fills the header slot and the assembled request string fills the body
    // slot of the ApiResponse sent as the outgoing message.
    ApiResponse request = new ApiResponse(buildDeviceInfo(),
        buildRequestBody(session, payload, buildBody()));
    // Built with mode false only to read parameters for the presenter. The parameters actually
    // sent are rebuilt below from the presenter's success flag.
    Map<String, String> params = buildParams(false, payload);
    RawResponse rawRequest = presenter.send(request, loggingEnabled,
        params.get(StringDecoder.decode("")));
    Map<String, String> responseParams = buildParams(rawRequest.isSuccess(), payload);
    HttpClient2.Response rawResponse = HttpClient2.execute(context, new HttpClient2.Request(appId,
        responseParams, rawRequest.getBody()));
    // A null reply from HttpClient2 becomes an exception rather than a null result.
    if (rawResponse == null) {
      throw new RuntimeException(StringDecoder.decode(""));
    }
    // Success is read from the keyFlag response header, not from the body.
    boolean responseSuccess = isResponseOk(rawResponse);
    byte[] responseBody = rawResponse.body;
    ApiResponse response = presenter.send(new RawResponse(responseSuccess, responseBody),
        params.get(StringDecoder.decode("")));
    // Retry once when the response header carried a new value to store.
    if (response != null) {
      String header = response.getHeader();
      // The repeated call passes allowRetry as false, so one public execute makes at most two
      // round trips.
      if (parseAndSaveToken(header) && allowRetry) {
        return execute(session, context, payload, appId, false);
      }
    }
    return response;
  }

  /**
   * True only when the joined keyFlag header reads as "true", ignoring case. A missing header
   * gives null, which Boolean.valueOf turns into false.
   */
  protected static boolean isResponseOk(HttpClient2.Response response) {
    return Boolean.valueOf(getHeaderValue(response, keyFlag));
  }

  /**
   * Returns null when the response, the name, the header map or the named entry is missing.
   * Otherwise several values for one header are joined into a single string.
   */
  protected static String getHeaderValue(HttpClient2.Response response, String name) {
    if (response == null || name == null) {
      return null;
    }
    Map<String, List<String>> map = response.headers;
    if (map == null) {
      return null;
    }
    List<String> values = map.get(name);
    if (values == null) {
      return null;
    }
    return TextUtils.join(StringDecoder.decode(""), values);
  }

  /**
   * Both maps are copied key by key. A null params map leaves the inner object empty. A null
   * extras map leaves out the extras key entirely, whereas an empty map adds an empty object.
   */
  protected String toJsonString(HashMap<String, String> params,
      HashMap<String, String> extras) throws JSONException {
    JSONObject root = new JSONObject();
    JSONObject body = new JSONObject();
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        body.put(entry.getKey(), entry.getValue());
      }
    }
    if (extras != null) {
      JSONObject extrasJson = new JSONObject();
      for (Map.Entry<String, String> entry : extras.entrySet()) {
        extrasJson.put(entry.getKey(), entry.getValue());
      }
      body.put(keyExtras, extrasJson);
    }
    root.put(keyRequestBody, body);
    return root.toString();
  }

  /**
   * Reads the header as {keyRequestBody: {keyExtras: {keyToken: ...}}} and returns true only when
   * a non-empty token is found and stored as the user id. Empty input returns false without
   * logging. Malformed JSON or a missing keyRequestBody object throws JSONException, which is
   * logged and also yields false.
   */
  private static boolean parseAndSaveToken(String json) {
    if (TextUtils.isEmpty(json)) {
      return false;
    }
    try {
      JSONObject root = new JSONObject(json);
      JSONObject body = root.getJSONObject(keyRequestBody);
      if (body.has(keyExtras)) {
        JSONObject extras = body.getJSONObject(keyExtras);
        String token = extras.optString(keyToken, null);
        if (!TextUtils.isEmpty(token)) {
          DeviceIdentity.setUserId(token);
          return true;
        }
      }
    } catch (JSONException e) {
      LogUtil.log_exc(e);
    }
    return false;
  }
}
