package com.welletec.base.net;

import com.welletec.base.network.NetworkErrorCode;

/**
 * The API's business error codes under the name its callers use.
 */
public class NetworkError extends NetworkErrorCode {
}
