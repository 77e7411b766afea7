/*
 * Derives a key string from four values kept as files under the app's files directory, plus one
 * decoded suffix. resolveKey uses a stored timestamp to decide between regenerating and rewriting
 * the four values or reading them back. It then XORs three of them with the suffix byte by byte
 * and mixes the result with the fourth. resolveDir and ensureFile supply the file locations for
 * both the read path and the write path.
 */
package store.cache.identity;

import java.io.File;
import java.io.IOException;

import app.cache.crypto.CryptoFactory;
import app.log.Log2;
import app.prefs.PrefsStore;
import app.prefs2.DefaultPrefs;
import app.util.IoUtils2;
import com.dralefen.StringDecoder;

public class FileIdStorage {

	private String storageDir;

	FileIdStorage() {
		storageDir = DefaultPrefs.getContext().getFilesDir().getPath();
	}

	private String defaultSuffix() {
		return StringDecoder.decode("");
	}

	private String resolveDir(String tag) {
		String selector = StringDecoder.decode("");
		// The tag is substituted into a decoded path template, so each tag maps to its own
		// location under storageDir.
		return storageDir + selector.replace(StringDecoder.decode(""), tag);
	}

	private boolean isExpired() {
		long expiry = PrefsStore.getLong(DefaultPrefs.getContext(),
			StringDecoder.decode(""), StringDecoder.decode(""), -1);
		// A missing timestamp reads back as the -1 default, so a first run counts as expired and
		// forces generation.
		if (-1 == expiry) {
			Log2.i(
				StringDecoder.decode(""),
				StringDecoder.decode("")
			);
			return true;
		}
		long current = System.currentTimeMillis();
		// Example: a timestamp 400 days old gives a diff of 34,560,000,000 ms, above the
		// 31,536,000,000 ms limit, so the stored values are regenerated.
		long diff = current - expiry;
		// one year in milliseconds
		return diff > (1000L * 60 * 60 * 24 * 365);
	}

	private String loadCachedValue(String tag) {
		File storedPath = new File(resolveDir(tag), StringDecoder.decode("") + tag);
		// The file is read whenever it exists or can be created; a fresh value is generated and
		// written only when creation fails.
		if (ensureFile(storedPath)) {
			return IoUtils2.readFile(storedPath);
		}
		String value = CryptoFactory.create().generate(CryptoFactory.KeySlot.FILE);
		IoUtils2.writeFile(storedPath, value);
		return value;
	}

	private void writeToDir(String tag, String value) {
		File path = new File(resolveDir(tag));
		File storedPath =
			new File(resolveDir(tag), StringDecoder.decode("") + tag);
		// Missing directories are created first, because createNewFile below fails when the parent
		// does not exist.
		if (!path.exists()) {
			if (path.mkdirs()) {
				Log2.i(
					StringDecoder.decode(""),
					StringDecoder.decode("")
				);
			}
		}
		if (ensureFile(storedPath)) {
			IoUtils2.writeFile(storedPath, value);
			return;
		}
		Log2.w(
			StringDecoder.decode(""),
			StringDecoder.decode("")
		);
	}

	/**
	 * Returns true for an existing file or a successful creation; an IOException is logged and
	 * reported as false.
	 */
	private boolean ensureFile(File file) {
		if (file.exists()) {
			return true;
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			Log2.w(
				StringDecoder.decode(""),
				StringDecoder.decode("")
			);
			return false;
		}
	}

	private char[] xorCombine(String first, String second, String third,
							  String fourth) {
		byte[] firstBytes = CryptoFactory.create().toBytes(first);
		byte[] secondBytes = CryptoFactory.create().toBytes(second);
		byte[] thirdBytes = CryptoFactory.create().toBytes(third);
		byte[] fourthBytes = CryptoFactory.create().toBytes(fourth);
		// The result is cut to the shortest input; for example, byte lengths 16, 12, 20 and 8 give
		// 8 chars.
		int minLength = firstBytes.length;
		minLength = minLength > secondBytes.length ? secondBytes.length : minLength;
		minLength = minLength > thirdBytes.length ? thirdBytes.length : minLength;
		minLength = minLength > fourthBytes.length ? fourthBytes.length : minLength;
		char[] result = new char[minLength];
		for (int index = 0; index < minLength; ++index) {
			// Bytes are signed, so a negative XOR result sign-extends and becomes a char in the
			// 0xFF80 to 0xFFFF range.
			result[index] =
				(char) ((firstBytes[index] ^ secondBytes[index] ^ thirdBytes[index] ^ fourthBytes[index]));
		}
		return result;
	}

	// The four stored parts are regenerated once a year, otherwise read back from their files.
	public String resolveKey() {
		String extra = defaultSuffix();
		String digitString;
		String secondSecret;
		String thirdSecret;
		String companion;
		if (isExpired()) {
			Log2.i(
				StringDecoder.decode(""),
				StringDecoder.decode("")
			);
			digitString = CryptoFactory.create().generate(CryptoFactory.KeySlot.FILE);
			writeToDir(StringDecoder.decode(""), digitString);
			secondSecret = CryptoFactory.create().generate(CryptoFactory.KeySlot.FILE);
			writeToDir(StringDecoder.decode(""), secondSecret);
			thirdSecret = CryptoFactory.create().generate(CryptoFactory.KeySlot.FILE);
			writeToDir(StringDecoder.decode(""), thirdSecret);
			companion = CryptoFactory.create().generate(CryptoFactory.KeySlot.FILE);
			writeToDir(StringDecoder.decode(""), companion);
			// The timestamp is written only after all four values, so an interruption before this
			// point leaves the old expiry and the next call regenerates again.
			PrefsStore.putLong(DefaultPrefs.getContext(), StringDecoder.decode(""),
				StringDecoder.decode(""), System.currentTimeMillis());
		} else {
			digitString = loadCachedValue(StringDecoder.decode(""));
			secondSecret = loadCachedValue(StringDecoder.decode(""));
			thirdSecret = loadCachedValue(StringDecoder.decode(""));
			companion = loadCachedValue(StringDecoder.decode(""));
		}
		// Only three stored values are XORed with the suffix; the fourth is kept apart as the
		// second argument to mix.
		char[] combined = xorCombine(digitString, secondSecret, thirdSecret, extra);
		byte[] companionBytes = CryptoFactory.create().toBytes(companion);
		return CryptoFactory.create().mix(combined, companionBytes);
	}

}
