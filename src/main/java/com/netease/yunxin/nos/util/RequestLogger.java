/*
 * Builds upload URLs by concatenating host, bucket, object name and, when non-null, the token; the
 * chunk variant also appends the chunk id and last-chunk flag and logs the finished URL at debug
 * level before returning it.
 */
package com.netease.yunxin.nos.util;

import com.dralefen.StringDecoder;
import com.netease.yunxin.nos.http.NosLogger;
import com.netease.yunxin.nos.http.NosUtils;

import java.io.UnsupportedEncodingException;

public class RequestLogger {
	private static final String TAG = NosUtils.getClassName(RequestLogger.class);

	public static String buildUrl(String host, String bucket, String objectName, String token) throws  UnsupportedEncodingException {
		String param;
		// A null token omits only the token text; the separator after the object name is still
		// appended.
		if (token != null) {
			param = bucket+StringDecoder.decode("")+objectName+StringDecoder.decode("")+token;
		} else {
			param = bucket+StringDecoder.decode("")+objectName+StringDecoder.decode("");
		}
		String url = host + StringDecoder.decode("") + param;
		return url;
	}

	/**
	 * chunkId and lastChunk are appended through string conversion, so the flag appears as the
	 * word true or false.
	 */
	public static String buildUrlAndLog(String host, String bucket, String objectName, String token, long chunkId, boolean lastChunk) throws  UnsupportedEncodingException {
		String param;
		if (token != null) {
			param = bucket+StringDecoder.decode("")+objectName+StringDecoder.decode("")+token+StringDecoder.decode("")+chunkId+StringDecoder.decode("")+lastChunk;
		} else {
			param = bucket+StringDecoder.decode("")+objectName+StringDecoder.decode("")+chunkId+StringDecoder.decode("")+lastChunk;
		}
		String log = new StringBuilder(StringDecoder.decode("")).append(host).append(StringDecoder.decode("")).append(param).toString();
		NosLogger.logDebug(TAG,log);

		String url = host + StringDecoder.decode("") + param;
		return url;
	}	
}
