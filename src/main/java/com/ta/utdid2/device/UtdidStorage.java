package com.ta.utdid2.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.provider.Settings;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.ta.utdid2.a.a.f;
import com.ta.utdid2.a.a.g;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utdid Storage
 * <p>
 * Keeps the UTDID in a primary store, a secondary store and the system settings.
 * The raw id is kept in the primary store, its encoded form in the secondary store and system settings.
 * If no valid id is found anywhere, a new one is generated and saved.
 **/
public class UtdidStorage {
	private static UtdidStorage instance;

	// converts between the raw id and its encoded form
	private d converter;
	private String prefKey = StringDecoder.decode("");
	private String altPrefKey = StringDecoder.decode("");

	private final static Object instanceLock = new Object();

	private com.ta.utdid2.b.a.c primaryStore;

	private final static String cachePath = StringDecoder.decode("") + File.separator + StringDecoder.decode("");

	public static UtdidStorage getInstance(Context ctx) {
		if (ctx != null && instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new UtdidStorage(ctx);
					instance.migrateLegacyStores();
				}
			}
		}
		return instance;
	}

	private UtdidStorage(Context ctx) {
		mContext = ctx;
		primaryStore = new com.ta.utdid2.b.a.c(ctx, cachePath, StringDecoder.decode(""), false, true);
		secondaryStore = new com.ta.utdid2.b.a.c(ctx, StringDecoder.decode(""), StringDecoder.decode(""), false, true);
		converter = new d();
		prefKey = String.format(StringDecoder.decode(""), g.a_5(prefKey));
		altPrefKey = String.format(StringDecoder.decode(""), g.a_5(altPrefKey));
	}

	public synchronized String getValue() {
		if (utdid != null)
			return utdid;
		else
			return loadOrGenerateUtdid();
	}

	private Context mContext = null;
	private com.ta.utdid2.b.a.c secondaryStore = null;
	// Resulting UTDevice ID
	private String utdid = null;

	/**
	 * Pattern used to detect invalid characters in UTDID
	 * @see #isValidUtdid(String)
	 */
	private Pattern invalidCharPattern = Pattern.compile(StringDecoder.decode(""));

	/**
	 * Validate provided raw UTDID string. Pre-conditions for valid UTDID:
	 * <uL>
	 * <li>UTDID length equals to 24, ignoring one trailing newline
	 * <li>UTDID doesn't match the invalid character pattern
	 * </uL>
	 * 
	 * @param utdid
	 *            Raw UTDID string to be validated
	 * @return True if provided UTDID is valid, false otherwise
	 */
	private boolean isValidUtdid(String utdid) {
		// validate the input string
		if (utdid == null)
			return false;

		// extra trailing newline characters
		if (utdid.endsWith("\n")) {
			utdid = utdid.substring(0, utdid.length() - 1);
		}

		// validate the length of UTDID
		if (24 != utdid.length())
			return false;

		// validate the UTDID content
		if (invalidCharPattern.matcher(utdid).find()) {
			return false;
		}

		return true;
	}

	/**
	 * Migration logic, runs once right after the instance is created.
	 */
	private void migrateLegacyStores() {
		if (primaryStore != null) {
			String utdid = primaryStore.getString(StringDecoder.decode(""));

			if (g.a(utdid)) {
				// No primary id yet: copy the value stored under the other key into the primary store
				utdid = primaryStore.getString(StringDecoder.decode(""));

				if (!g.a(utdid)) {
					saveToPrimaryStore(utdid);
				}
			}
			boolean deleted = false;

			// Remove legacy entries
			utdid = primaryStore.getString(StringDecoder.decode(""));
			if (!g.a(utdid)) {
				primaryStore.remove(StringDecoder.decode(""));
				deleted = true;
			}

			utdid = primaryStore.getString(StringDecoder.decode(""));
			if (!g.a(utdid)) {
				primaryStore.remove(StringDecoder.decode(""));
				deleted = true;
			}

			utdid = primaryStore.getString(StringDecoder.decode(""));
			if (!g.a(utdid)) {
				primaryStore.remove(StringDecoder.decode(""));
				deleted = true;
			}

			// Something to be deleted, commit the change
			if (deleted) {
				primaryStore.commit();
			}
		}
	}

	/**
	 * Saves a valid raw id into the primary store.
	 * 
	 * @param rawId
	 */
	private void saveToPrimaryStore(String rawId) {
		if (!isValidUtdid(rawId))
			return;
		////////// validate the utdid
		// remove the trailing newline character
		if (rawId.endsWith("\n")) {
			rawId = rawId.substring(0, rawId.length() - 1);
		}

		// validate the UTDID length
		if (rawId.length() != 24) {
			return;
		}
		////////// utdid is valid

		////////// write into primary store
		if (primaryStore != null) {
			primaryStore.putString(StringDecoder.decode(""), rawId);
			primaryStore.commit();
		}
	}

	/**
	 * Saves the value into the secondary store if it differs from the stored one.
	 * 
	 * @param rawId
	 */
	private void saveToSecondaryStore(String rawId) {
		if (rawId != null && (secondaryStore != null && !rawId.equals(secondaryStore.getString(prefKey)))) {
			secondaryStore.putString(prefKey, rawId);
			secondaryStore.commit();
		}
	}

	/**
	 * Writes a valid raw id into system settings, if the settings permission is granted
	 * and system settings don't hold a valid id yet.
	 * 
	 * @param rawId
	 */
	private void saveToSettings(String rawId) {
		if (hasWriteSettingsPermission()) {
			if (!isValidUtdid(rawId))
				return;
			if (rawId.endsWith("\n")) {
				rawId = rawId.substring(0, rawId.length() - 1);
			}

			// validate the UTDID length
			if (24 != rawId.length())
				return;

			String encodedId = null;
			try {
				encodedId = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
			} catch (Exception e) {
			}
			if (!isValidUtdid(encodedId)) {
				try {
					Settings.System.putString(mContext.getContentResolver(), StringDecoder.decode(""), rawId);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Writes the value into system settings if it differs from the stored one.
	 */
	private void writeSettings(String newValue) {
		String value = null;
		try {
			value = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
		} catch (Exception e) {
		}
		if (!newValue.equals(value)) {
			try {
				Settings.System.putString(mContext.getContentResolver(), StringDecoder.decode(""), newValue);
			} catch (Exception e) {
			}
		}
	}

	private void writeSettingsIfPermitted(String rawId) {
		if (hasWriteSettingsPermission() && rawId != null) {
			writeSettings(rawId);
		}
	}

	/**
	 * Reads the UTDID from system settings, the primary store or the secondary store, in that order,
	 * and writes a found id back into the other stores.
	 *
	 * @return a valid raw id, or null if none was found
	 * @see UtdidStorage#getValue()
	 * @see UtdidStorage#loadOrGenerateUtdid()
	 */
	public synchronized String readUtdid() {
		// Check the id stored directly in system settings
		String utdid = "";
		try {
			utdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
		} catch (Exception e) {
		}

		if (isValidUtdid(utdid)) {
			return utdid;
		}

		// No valid utdid from system settings
		e u2Codec = new e();
		String encodedId, rawId;
		boolean hasValidSettings = true;
		// Check the encoded value stored in system settings
		utdid = null;
		try {
			utdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
		} catch (Exception e) {
		}

		if (!g.a(utdid)) {
			// Found some data under system settings
			encodedId = u2Codec.e(utdid);
			if (isValidUtdid(encodedId)) {
				saveToSettings(encodedId);
				return encodedId;
			}

			rawId = u2Codec.d(utdid);
			if (isValidUtdid(rawId)) {
				// Re-encode the raw id, write it into system settings and read it back
				encodedId = converter.c(rawId);
				if (!g.a(encodedId)) {
					writeSettingsIfPermitted(encodedId);
					try {
						utdid = Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(""));
					} catch (Exception e) {
					}
				}
			}

			rawId = converter.d(utdid);
			if (isValidUtdid(rawId)) {
				// Valid id decoded from system settings: store it in the other stores
				this.utdid = rawId;
				saveToPrimaryStore(rawId);
				saveToSecondaryStore(utdid);
				saveToSettings(this.utdid);
				return this.utdid;
			}
		} else {
			hasValidSettings = false;
		}

		// Fall back to the primary store
		rawId = readPrimaryStoreValue();

		if (isValidUtdid(rawId)) {
			// Write into system settings and secondary store
			encodedId = converter.c(rawId);
			if (!hasValidSettings) {
				writeSettingsIfPermitted(encodedId);
			}
			saveToSettings(rawId);
			saveToSecondaryStore(encodedId);
			this.utdid = rawId;
			return this.utdid;
		}

		// Fall back to the secondary store
		utdid = secondaryStore.getString(prefKey);

		if (!g.a(utdid)) {
			// Found some data in the secondary store

			rawId = u2Codec.d(utdid);
			if (!isValidUtdid(rawId)) {
				rawId = converter.d(utdid);
			}

			if (isValidUtdid(rawId)) {
				encodedId = converter.c(rawId);
				if (!g.a(rawId)) {
					this.utdid = rawId;
					if (!hasValidSettings) {
						writeSettingsIfPermitted(encodedId);
					}
					saveToPrimaryStore(this.utdid);
					return this.utdid;
				}
			}
		}
		return null;
	}

	/**
	 * Computes a MAC over the given bytes and returns it encoded as a string.
	 */
	public static String computeMac(byte[] raw) throws Exception {
		Mac mac = Mac.getInstance(StringDecoder.decode(""));
		SecretKeySpec key = new SecretKeySpec(f.a(new byte[] {}), mac.getAlgorithm());
		mac.init(key);
		return com.ta.utdid2.a.a.b.encodeToString(mac.doFinal(raw), 2);
	}

	// read value from primary store. Returns null if it is missing or can't be converted
	private String readPrimaryStoreValue() {
		if (primaryStore != null) {
			String result = primaryStore.getString(StringDecoder.decode(""));
			if (!g.a(result)) {
				if (converter.c(result) != null) {
					return result;
				}
			}
		}
		return null;
	}

	private boolean hasWriteSettingsPermission() {
		return (mContext.checkPermission(StringDecoder.decode(""), Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Returns the stored UTDID, or generates a new raw id and saves it into the primary store,
	 * and its encoded form into system settings and the secondary store.
	 * <p>
	 * Raw UTDID structure:
	 * <uL>
	 * <li> 4-byte timestamp in seconds
	 * <li> 4-byte random number
	 * <li> the bytes 3 and 0
	 * <li> 4-byte hash of the device id
	 * <li> hash of the MAC over the preceding bytes
	 * </uL>
	 * 
	 * @return Persistent utdid, or null if generating failed
	 */
	public synchronized String loadOrGenerateUtdid() {
		utdid = readUtdid();
		if (!TextUtils.isEmpty(utdid)) {
			return utdid;
		}

		byte[] result;
		try {
			result = generateRawId();
			if (result != null) {
				utdid = com.ta.utdid2.a.a.b.encodeToString(result, 2);
				saveToPrimaryStore(utdid);

				String encoded = converter.c(result);
				if (encoded != null) {
					writeSettingsIfPermitted(encoded);
					saveToSecondaryStore(encoded);
				}
				return utdid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Generates the bytes of a new raw UTDID
	 */
	private byte[] generateRawId() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int now = (int) (System.currentTimeMillis() / 1000);
		int random = new Random().nextInt();
		byte[] timeStamp = com.ta.utdid2.a.a.d.getBytes(now);
		byte[] randomField = com.ta.utdid2.a.a.d.getBytes(random);

		baos.write(timeStamp, 0, 4);
		baos.write(randomField, 0, 4);

		baos.write(3);
		baos.write(0);

		String deviceId;
		try {
			deviceId = com.ta.utdid2.a.a.e.a(mContext);
		} catch (Exception ex) {
			deviceId = "" + new Random().nextInt();
		}
		baos.write(com.ta.utdid2.a.a.d.getBytes(g.a_5(deviceId)), 0, 4);

		// Append a hash of the MAC over the bytes written so far
		baos.write(com.ta.utdid2.a.a.d.getBytes(g.a_5(computeMac(baos.toByteArray()))));

		return baos.toByteArray();
	}

}
