/*
 * Provides one shared identifier, kept encrypted in preferences under a key derived by
 * FileIdStorage. getId loads the identifier once through fetchId, which decrypts the stored text.
 * When nothing is stored or decryption yields nothing, fetchId generates and saves a new one.
 * saveId encrypts before storing and records the write time.
 */
package store.cache.identity;

import android.text.TextUtils;

import app.cache.crypto.CryptoFactory;
import app.log.Log2;
import app.prefs.PrefsStore;
import app.prefs2.DefaultPrefs;
import com.dralefen.StringDecoder;

public class IdentityManager {

	private static IdentityManager instance;

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new IdentityManager();
		}
	}

	public static IdentityManager getInstance() {
		if (instance == null) {
			IdentityManager.createInstance();
		}
		return instance;
	}

	private String id;
	private String generatedId;

	private String fetchId() {
		// 读取
		String value = PrefsStore.getString(DefaultPrefs.getContext(), StringDecoder.decode(""), StringDecoder.decode(""), "");
		CryptoFactory crypto = CryptoFactory.create();
		// 如果为空
		if (TextUtils.isEmpty(value)) {
			value = crypto.generate(CryptoFactory.KeySlot.ID);
			saveId(value);
			return value;
		}
		// 不为空
		value = crypto.forSlot(CryptoFactory.KeySlot.ID).decrypt(generateLocalId(), value);
		// 失败
		if (TextUtils.isEmpty(value)) {
			value = crypto.generate(CryptoFactory.KeySlot.ID);
			saveId(value);
			return value;
		}
		// 正常
		return value;
	}

	private boolean saveId(String value) {
		Log2.i(
			StringDecoder.decode(""),
			StringDecoder.decode("")
		);
		// 写入
		value = CryptoFactory.create().forSlot(CryptoFactory.KeySlot.ID).encrypt(generateLocalId(), value);
		if (TextUtils.isEmpty(value)) {
			Log2.i(
				StringDecoder.decode(""),
				StringDecoder.decode("")
			);
			return false;
		}
		PrefsStore.putString(DefaultPrefs.getContext(), StringDecoder.decode(""), StringDecoder.decode(""), value);
		PrefsStore.putLong(DefaultPrefs.getContext(), StringDecoder.decode(""), StringDecoder.decode(""), System.currentTimeMillis());
		return true;
	}

	private String generateLocalId() {
		// The derived key is computed once per instance, since resolveKey reads or writes files
		// and preferences.
		if (TextUtils.isEmpty(generatedId)) {
			generatedId = new FileIdStorage().resolveKey();
		}
		return generatedId;
	}

	public String getId() {
		if (TextUtils.isEmpty(id)) {
			id = fetchId();
		}
		return id;
	}

	public void refreshId() {
		String value = CryptoFactory.create().generate(CryptoFactory.KeySlot.ID);
		// The cached id changes only when encryption and storage succeeded, so a failed save keeps
		// the previous identifier.
		if (saveId(value)) {
			id = value;
		}
	}

}
