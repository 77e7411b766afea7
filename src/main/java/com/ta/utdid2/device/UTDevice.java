package com.ta.utdid2.device;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.ta.utdid2.a.a.g;

public class UTDevice {
	/**
	 * Returns the UTDID of the cached device info, or a default value if there is none.
	 *
	 * @param ctx
	 * @return UTDID
	 * @see #getUtdidForUpdate(Context)
	 */
	private static String loadUtdid(Context ctx) {
		a deviceInfo = DeviceInfoCache.getDeviceInfo(ctx);
		if (deviceInfo != null && !g.a(deviceInfo.f()))
			return deviceInfo.f();
		else
			return StringDecoder.decode("");

	}

	/**
	 * Reads the stored UTDID or generates and stores a new one, returning a default value if that fails.
	 *
	 * @param ctx
	 * @return UTDID
	 * @see #getUtdid(Context)
	 */
	private static String loadUtdidForUpdate(Context ctx) {
		String utdid = UtdidStorage.getInstance(ctx).loadOrGenerateUtdid();
		if (utdid == null || g.a(utdid))
			return StringDecoder.decode("");
		return utdid;
	}

	/**
	 * Returns the UTDID of the cached device info.
	 *
	 * @see #getUtdidForUpdate(Context)
	 */
	@Deprecated
	public static String getUtdid(Context context) {
		return loadUtdid(context);
	}

	/**
	 * Returns the stored UTDID, generating one if no valid id is stored.
	 * <p>
	 * This method reads and writes storage.
	 *
	 * @see #getUtdid(Context)
	 */
	@Deprecated
	public static String getUtdidForUpdate(Context context) {
		return loadUtdidForUpdate(context);
	}

}
