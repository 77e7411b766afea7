package com.welletec.base.network;


/**
 * The API's business error codes under the name its callers use.
 */
public class ErrorCode extends NetworkErrorCode {
}
