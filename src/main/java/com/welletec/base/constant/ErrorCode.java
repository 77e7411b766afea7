package com.welletec.base.constant;

import com.welletec.base.network.NetworkErrorCode;

/**
 * The API's business error codes under the name its callers use.
 */
public class ErrorCode extends NetworkErrorCode {
}
