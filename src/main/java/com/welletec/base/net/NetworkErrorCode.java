package com.welletec.base.net;

/**
 * The API's business error codes under the name its callers use.
 */
public class NetworkErrorCode extends com.welletec.base.network.NetworkErrorCode {
}
