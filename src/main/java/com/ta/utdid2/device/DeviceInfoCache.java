package com.ta.utdid2.device;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.ta.utdid2.a.a.g;

import java.util.zip.Adler32;

/**
 * Builds the device info and keeps it cached in memory once first created.
 * <p>
 * {@link #computeChecksum(a)} computes an Adler-32 checksum over the device info fields.
 */
public class DeviceInfoCache {
	static long computeChecksum(final a deviceInfo) {
		if (deviceInfo != null) {
			String data = String.format(StringDecoder.decode(""), deviceInfo.f(), deviceInfo.getDeviceId(), deviceInfo.a(), deviceInfo.getImsi(), deviceInfo.e());
			if (!g.a(data)) {
				Adler32 check = new Adler32();
				check.reset();
				check.update(data.getBytes());
				return check.getValue();
			}
		}
		return 0;
	}

	/**
	 * This cache is stored in a static variable. It's writable and readable by any threads.
	 */
	private static a cachedInfo;
	final static Object lock = new Object();

	/**
	 * Returns the cached device info, creating it from local storage on first use.
	 *
	 * @param ctx
	 * @return the device info, or null if the context is null or no utdid is stored.
	 */
	public static synchronized a getDeviceInfo(Context ctx) {
		if (cachedInfo != null) {
			return cachedInfo;
		} else if (ctx != null) {
			return cachedInfo = createDeviceInfo(ctx);
		} else {
			return null;
		}
	}

	/**
	 * Create device info out of local storage
	 * Combine raw utdid from UtdidStorage with local device id to generate device info
	 */
	private static a createDeviceInfo(Context ctx) {
		if (ctx != null) {
			synchronized (lock) {
				UtdidStorage store = UtdidStorage.getInstance(ctx);
				String utdid = store.getValue();
				if (!g.a(utdid)) {
					if (utdid.endsWith("\n")) {
						utdid = utdid.substring(0, utdid.length() - 1);
					}

					a info = new a();
					long now = System.currentTimeMillis();
					String imei = com.ta.utdid2.a.a.e.a(ctx);
					String imsi = com.ta.utdid2.a.a.e.c(ctx);
					info.d(imei);
					info.b(imei);
					info.b(now);
					info.c(imsi);
					info.e(utdid);
					info.a(computeChecksum(info));
					return info;
				}
			}
		}
		return null;
	}
}
