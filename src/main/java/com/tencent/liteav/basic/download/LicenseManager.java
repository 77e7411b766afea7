/*
 * Finds, verifies and refreshes an app license file, and keeps what it decoded for callers. init
 * records a download URL and decryption key on the primary LicenseState and, when external storage
 * is available, starts a background download into a temporary file. checkLicense looks for the
 * license in internal storage, then in the app's external files directory. The text is checked
 * either as a signed JSON envelope (signature check, symmetric decryption, then per-package checks
 * of name, expiry and level) or, for the secondary state only, as an encrypted payload. A failed
 * check starts a new download, and a verified download replaces the stored license. Both states
 * share the one context and the preference store.
 */
package com.tencent.liteav.basic.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.datareport.TXCDRApi;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance; every state and the context live here, so all callers see the same
 * verification results.
 */
public class LicenseManager {
    // 校验license签名用的公钥
    private String publicKey = StringDecoder.decode("");
    /**
     * Name of the file written into the external files directory when a verified license carries a
     * non-empty value under the field read into licenseUrl.
     */
    private String licenseFileName = StringDecoder.decode("");
    /**
     * Created lazily by getInstance on its first call and reused afterwards.
     */
    private static LicenseManager instance;
    /**
     * Set by setupState to the application context, or by loadLicense to the caller's context when
     * still unset; file, preference, package and reporting calls all read it.
     */
    private Context context;
    /**
     * Bookkeeping for one license: where it is stored, how to fetch and decrypt it, and the
     * outcome of the last check. primaryState and secondaryState differ in how verifyLicense
     * treats non-JSON text and how checkLicense_ derives the level.
     */
    private class LicenseState {

        /**
         * 初始化
         */
        public LicenseState(String fileName_) {
            fileName = fileName_;
            // Downloads go to a separate name, so the existing license file stays in place until
            // the new one passes parseSignedLicense and moveDownloadedFile renames it.
            downloadFileName = fileName + StringDecoder.decode("");
            directory = "";
            decryptKey = "";
            url = "";
            downloading = false;
            ready = false;
            // -1 until a check succeeds; checkLicense_ or checkLicenseJson then set it.
            level = -1;
            data = "";
        }

        String fileName;
        /**
         * Temporary download target inside directory, renamed to fileName after a successful
         * check.
         */
        String downloadFileName;
        /**
         * Absolute path of the external files directory, filled by setupState and startDownload;
         * empty until then.
         */
        String directory;
        String decryptKey;
        String url;
        int level;
        /**
         * Last decrypted license text; copied into the callback by checkAndNotify, even when the
         * check that produced it failed later.
         */
        String data;
        /**
         * Guards startDownload against a second concurrent download; cleared in onDownloadComplete
         * or when the downloaded file reads empty.
         */
        boolean downloading;
        /**
         * Once true, loadLicense returns 0 without reading any file again.
         */
        boolean ready;
    }

    /**
     * Used by init and checkLicense; secondaryState selects the other branches in verifyLicense
     * and checkLicense_.
     */
    private LicenseState primaryState = new LicenseState(StringDecoder.decode(""));
    private LicenseState secondaryState = new LicenseState(StringDecoder.decode(""));

    private LicenseManager() {
    }

    public static LicenseManager getInstance() {
        // The null check runs without locking.
        if (instance == null) {
            instance = new LicenseManager();
        }

        return instance;
    }

    /**
     * 初始化
     * @param key 证书对应的解析key
     */
    public void init(Context context, String url, String key) {
        // Only the primary state is configured here.
        setupState(primaryState, context, url, key);
    }

    private void setupState(LicenseState state, Context context, String url, String key) {
        if (context != null) {
            // Kept as the application context so the shared instance does not hold the caller's
            // component; a null argument leaves any earlier context in place.
            this.context = context.getApplicationContext();
        }

        // Key and URL are stored even when storage is unavailable, so a later checkAndNotify can
        // still start the download.
        state.decryptKey = key;
        state.url = url;

        // The && short-circuit ensures isExternalStorageReady, which dereferences context, runs
        // only with a context.
        if (null != this.context && isExternalStorageReady()) {
            File file = this.context.getExternalFilesDir(null);
            if (null != file) {
                state.directory = file.getAbsolutePath();
            }

            // 本地没有license文件时清空缓存记录
            String pathname = state.directory + File.separator + state.fileName;
            // With no license file on disk, the cached preference value is reset to an empty
            // string, so the next download receives that instead of a value tied to a file that no
            // longer exists.
            if (!fileExists(pathname)) {
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                cacheLicense(state, "");
            }

            startDownload(state);
        }
    }

    private boolean isExternalStorageReady() {
        String state = Environment.getExternalStorageState();
        // Any storage state other than the expected one counts as unavailable.
        if (!state.equals(StringDecoder.decode(""))) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        // A mounted volume can still yield a null directory, so both conditions are required.
        File file = context.getExternalFilesDir(null);
        if (null == file) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        return true;
    }

    /**
     * Returns -1 when parsing fails for any reason, including a null or malformed date; isExpired
     * treats any negative value as expired.
     */
    private static long parseDateMillis(String date) {
        long d = -1;
        try {
            d = new SimpleDateFormat(StringDecoder.decode("")).parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }

    private boolean fileExists(String pathname) {
        return com.tencent.liteav.basic.util.c.a(pathname);
    }

    private String readDownloadedFile(LicenseState state) {
        // Reads the temporary download, not the installed license, so verification happens before
        // replacement.
        return com.tencent.liteav.basic.util.c.b(new File(state.directory + File.separator + state.downloadFileName).getAbsolutePath());
    }

    private boolean hasInternalFile(LicenseState state) {
        // Checks the internal storage area through the context, unlike fileExists, which takes an
        // absolute external path.
        return com.tencent.liteav.basic.util.c.a(context, state.fileName);
    }

    /**
     * Returns "" when no key is set and null when decryption throws; callers test both with
     * TextUtils.isEmpty.
     */
    private String decryptLicense(LicenseState state, String data) {
        String target = null;

        if (TextUtils.isEmpty(state.decryptKey)) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }

        byte[] keyBuffer = state.decryptKey.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBuffer, StringDecoder.decode(""));
        byte[] iv = new byte[16];
        // The IV is the key's first 16 bytes, zero-padded: a 10-byte key fills IV bytes 0–9 and
        // leaves 10–15 zero, while a 24-byte key supplies bytes 0–15.
        int m = keyBuffer.length > iv.length ? iv.length : keyBuffer.length;
        for (int i = 0; i < m; i++) {
            iv[i] = keyBuffer[i];
        }
        IvParameterSpec iv_spec = new IvParameterSpec(iv);
        // The payload text is Base64 and is decoded again here, after verifyAndApply already
        // decoded it for the signature check.
        byte[] buffer = Base64.decode(data, Base64.DEFAULT);

        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, key, iv_spec);
            byte[] decrypted = cipher.doFinal(buffer);
            target = new String(decrypted, StringDecoder.decode(""));
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + target);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * True for an unparseable date or one strictly before now; a date equal to the current
     * millisecond is still valid.
     */
    private boolean isExpired(String expireDate) {
        long expire = parseDateMillis(expireDate);
        if (expire < 0) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        }

        long current = System.currentTimeMillis();
        if (expire < current) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        }

        return false;
    }

    /**
     * Decodes an embedded Base64 key and the Base64 payload, then decrypts through
     * RsaChunkDecrypter.decryptChunked; returns null on any exception. The bytes are turned into
     * text with the platform default charset.
     */
    private String decryptPayload(String data) {

        String target = null;
        try {
            byte[] keyBuffer = Base64.decode(StringDecoder.decode(""), Base64.DEFAULT);
            byte[] buffer = Base64.decode(data, Base64.DEFAULT);
            byte[] decryptedBytes = RsaChunkDecrypter.decryptChunked(buffer, keyBuffer);

            target = new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        return target;
    }

    // 校验非签名格式的加密license
    private int checkLicenseJson(LicenseState state, String data) {

        // Codes: -3 undecryptable, -4 process name mismatch, -5 expired, -1 malformed JSON; only
        // -4 and -1 are sent through reportError.
        int result = 0;
        String target = decryptPayload(data);
        if (TextUtils.isEmpty(target)) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            result = -3;
            return result;
        }

        // Stored before the field checks, so checkAndNotify hands this text to the callback even
        // when the checks below fail.
        state.data = target;
        try
        {
            JSONObject jsonObject = new JSONObject(target);
            String packageName = jsonObject.getString(StringDecoder.decode(""));
            // Compares with the running process name from ActivityManager, while verifyAndApply
            // compares with getPackageName.
            if (!packageName.equals(getCurrentProcessName(this.context))) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                result = -4;
                reportError(result);
                return result;
            }
            String expireDate = jsonObject.getString(StringDecoder.decode(""));
            if (isExpired(expireDate)) {
                result = -5;
                return result;
            }
            // This format carries no level field, so a passing license always gets level 5.
            state.level = 5;

            TXCDRApi.txReportDAU(this.context, com.tencent.liteav.basic.datareport.a.aI);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));

            result = -1;
            reportError(result);
            return result;
        }
    }

    /**
     * Does nothing without a context; commit writes synchronously before returning.
     */
    private void cacheLicense(LicenseState state, String data) {
        if (null == context) {
            return;
        }

        // Entries are keyed by the state's file name plus a fixed suffix, so the two states keep
        // separate values in one preference file.
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(state.fileName + StringDecoder.decode(""), data);
        editor.commit();
    }

    private String readCachedLicense(LicenseState state) {
        // null either when there is no context or when nothing has been stored for this state.
        if (null == context) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        return preferences.getString(state.fileName + StringDecoder.decode(""), null);
    }

    /**
     * 更新Licence，根据URL下载文件，拿到Licence后更新Licence文件
     */
    public void startDownload(final LicenseState state) {
        // Without a URL there is nothing to fetch; the state stays as it is.
        if (TextUtils.isEmpty(state.url)) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // A download already in flight for this state is not duplicated.
        if (state.downloading) {
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // Success caches the downloader's data, reads the temporary file and verifies it as a
        // signed license; the file is moved into place only when verification returns 0.
        LicenseDownloadListener listener = new LicenseDownloadListener() {
            @Override
            public void onDownloadSuccess(File file, String data) {
                if (null == file) {
                    // A null file ends the callback without touching downloading;
                    // onDownloadComplete clears it.
                    TXCLog.i(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    return;
                }

                // 下载成功后更新预缓存
                cacheLicense(state, data);

                TXCLog.i(StringDecoder.decode(""),
                        StringDecoder.decode(""));

                // Reading the temporary file means a bad download never overwrites a working
                // license.
                String source = LicenseManager.this.readDownloadedFile(state);
                if (TextUtils.isEmpty(source)) {
                    TXCLog.e(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    // Cleared here so a later check can retry after an empty download.
                    state.downloading = false;
                    return;
                }

                // Downloads are always parsed as signed JSON, whichever state they belong to.
                int result = LicenseManager.this.parseSignedLicense(state, source);
                if (0 == result) {
                    moveDownloadedFile(state);
                }
            }

            @Override
            public void onDownloadFailure(File file, Exception e) {
                // Failure only logs; the downloading flag is reset in onDownloadComplete.
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onDownloadProgress(int progress) {
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onDownloadComplete() {
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));

                // Resetting here lets the next failed check start a new download.
                state.downloading = false;
            }
        };
        File f = null;
        if (null != this.context) {
            f = this.context.getExternalFilesDir(null);
        } else {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (null == f) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // The cached value, an empty string after setupState reset it, or null when nothing was
        // stored, is passed to the downloader as lastetag.
        String lastetag = readCachedLicense(state);

        state.directory = f.getAbsolutePath();
        // The download runs on its own thread, so startDownload returns at once and the listener
        // updates the state later.
        Thread t = new Thread(new FileDownloader(this.context, state.url, state.directory, state.downloadFileName, listener, false, lastetag));
        t.start();

        // Set on the calling thread after start, while the listener clears it on the download
        // thread.
        state.downloading = true;
    }

    /**
     * 用下载的文件替换现有的Licence文件
     */
    private void moveDownloadedFile(LicenseState state) {
        File dir = this.context.getExternalFilesDir(null);
        if (null == dir) {
            TXCLog.i(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }

        String pathname = dir.getAbsolutePath() + File.separator + state.fileName;
        File file = new File(pathname);
        // Any existing license is deleted first, then the temporary file is renamed onto its path.
        if (file.exists()) {
            boolean ret = file.delete();
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + ret);
        }

        File source_ = new File(state.directory + File.separator + state.downloadFileName);
        if (source_.exists()) {
            boolean ret = source_.renameTo(file);
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + ret);
        }

        // Marks the state ready so loadLicense skips reading files on later checks.
        state.ready = true;
    }

    public int checkLicense(LicenseCallback licenseCallback, Context context) {
        return checkAndNotify(primaryState, licenseCallback, context);
    }
	
    /**
     * A non-zero result from loadLicense starts a fresh download. The callback gets state.data
     * whatever the result, which may be "" or text left by an earlier attempt.
     */
    private int checkAndNotify(LicenseState state, LicenseCallback licenseCallback, Context context) {
        int result = loadLicense(state, context);

        if (0 != result) {
            startDownload(state);
        }

        if (null != licenseCallback) {
            licenseCallback.data = state.data;
        }
        return result;
    }

    /**
     * Internal storage is tried first; the external directory is tried only when the internal
     * check returns non-zero, and the result returned is from the last source tried.
     */
    private int loadLicense(LicenseState state, Context context) {
        // 检查内部存储
        int result = 0;
        if (state.ready) {
            return result;
        }
        // The caller's context is stored as given here, unlike setupState, which stores the
        // application context.
        if (null == this.context) {
            this.context = context;
        }

        result = loadFromInternal(state);
        if (0 != result) {
            // 检查外部存储
            result = loadFromExternalDir(state);
            if (0 == result) {
                state.ready = true;
            }
        } else {
            state.ready = true;
        }

        return result;
    }

    private int loadFromInternal(LicenseState state) {
        int result;
        // -6 when no internal file exists, -8 when it reads empty; otherwise the code from
        // verifyLicense.
        if (!hasInternalFile(state)) {
            result = -6;
            return result;
        }

        String source_ = com.tencent.liteav.basic.util.c.b(context, state.fileName);
        if (TextUtils.isEmpty(source_)) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            result = -8;
            return result;
        }

        result = verifyLicense(state, source_);
        return result;
    }

    /**
     * Parsing as JSON only decides the format: a JSON object goes through parseSignedLicense.
     * Non-JSON text gives -1 for the primary state, which is not reported, or is checked as an
     * encrypted payload for any other state.
     */
    public int verifyLicense(LicenseState state, String source_) {
        int result = 0;
        try {
            JSONObject jsonObject = new JSONObject(source_);
            result = parseSignedLicense(state, source_);
        } catch (JSONException e) {
            if (state == primaryState) {
                result = -1;
                return result;
            } else {
                // 非json格式，按加密license校验
                result = checkLicenseJson(state, source_);
            }
        }
        return result;
    }
	
    private int loadFromExternalDir(LicenseState state) {
        int result;
        String state_ = Environment.getExternalStorageState();
        // Both an unexpected storage state and a null directory give -10; a missing file gives -7
        // and empty content -8.
        if (!state_.equals(StringDecoder.decode(""))) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            result = -10;
            return result;
        }

        File dir = this.context.getExternalFilesDir(null);
        if (null == dir) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            result = -10;
            return result;
        }

        String pathname = dir.getAbsolutePath() + File.separator + state.fileName;
        if (!fileExists(pathname)) {
            result = -7;
            return result;
        }

        String source_ = com.tencent.liteav.basic.util.c.b(pathname);
        if (TextUtils.isEmpty(source_)) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            result = -8;
            return result;
        }

        result = verifyLicense(state, source_);

        return result;
    }


	/**
	 * 将Base64编码的X509公钥转换为PublicKey
	 */
    public PublicKey parsePublicKey(String key_) throws Exception{

        // The key is Base64 text of an X.509-encoded public key; the algorithm name passed to
        // KeyFactory comes from the decoded constant.
        byte[] keyBytes = android.util.Base64.decode(key_,
                android.util.Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));

        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Steps run in order: signature check (-2), decryption (-3), JSON structure (-1), then the
     * package entries (-4, -5, -11), then the optional file write (-10 on a null directory). Each
     * failure except -10 is reported, and success reports a DAU event and returns 0.
     */
    private int verifyAndApply(LicenseState state, String payload, String sign) {
        String data = payload;
        String signature = sign;
        int result = 0;
        boolean valid = false;
        try {
            // Any exception while parsing the key or verifying leaves valid false, so it becomes
            // -2.
            PublicKey publicKey_ = parsePublicKey(this.publicKey);
            // 公钥校验签名
            byte[] buffer = Base64.decode(data, Base64.DEFAULT);
            // The signature covers the Base64-decoded payload bytes, not the Base64 text.
            valid = verifySignature(buffer, Base64.decode(signature, Base64.DEFAULT), publicKey_);
        } catch (Exception e) {
            e.printStackTrace();
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        // 是否校验通过
        if (!valid) {
            result = -2;
            reportError(result);
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return result;
        }

        // 解密license内容
        String jsonString = decryptLicense(state, data);
        if (TextUtils.isEmpty(jsonString)) {
            result = -3;
            reportError(result);
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return result;
        }

        // Stored before the entry checks, so callers can see decrypted content even when the
        // checks below fail.
        state.data = jsonString;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws when the field is absent, which the catch below turns into -1; an
            // empty value is allowed and only skips the file write.
            String licenseUrl = jsonObject.getString(StringDecoder.decode(""));
            JSONArray arrays = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (null == arrays) {
                TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                result = -1;
                reportError(result);
                return result;
            }
            boolean validatePackage = false;
            boolean validateExpiredDate = false;
            boolean validateLevel = false;

            // The flags only turn on, and the loop stops at the first entry that passes all three
            // checks. One matching entry that has expired gives -5; a matching unexpired entry
            // whose level fails gives -11, unless a later entry passes.
            for (int i = 0; i < arrays.length(); ++i) {
                JSONObject object = arrays.getJSONObject(i);
                String packageName = object.optString(StringDecoder.decode(""));
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + packageName);
                if (packageName.equals(this.context.getPackageName())) {
                    validatePackage = true;
                    String expiredDate = object.optString(StringDecoder.decode(""));
                    if (!isExpired(expiredDate)) {
                        validateExpiredDate = true;
                        if (checkLicense_(state, object, licenseUrl)) {
                            validateLevel = true;
                            break;
                        } else {
                            validateLevel = false;
                        }
                    }
                } else {
                    TXCLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            // The checks run in order: a package mismatch outranks expiry, and expiry outranks
            // level.
            if (!validatePackage) {
                result = -4;
                reportError(result);
                return result;
            }
            if (!validateExpiredDate) {
                result = -5;
                reportError(result);
                return result;
            }
            if (!validateLevel) {
                result = -11;
                reportError(result);
                return result;
            }

            // The field is treated as Base64 file content, not as an address. It is written to
            // licenseFileName and the path is handed to TXCCommonUtil; write errors are only
            // logged, and the result stays 0.
            if (!TextUtils.isEmpty(licenseUrl)) {
                try {
                    // 解码内容并写入应用外部目录，设置为pitu的license路径
                    byte[] bb = Base64.decode(licenseUrl, Base64.DEFAULT);

                    File directory = context.getExternalFilesDir(null);
                    if (null == directory) {
                        // Returns without reportError, unlike the other failures.
                        return -10;
                    }
                    String directoryPath = directory.getAbsolutePath();
                    File file = new File(directoryPath + File.separator + licenseFileName);
                    com.tencent.liteav.basic.util.c.a(file.getAbsolutePath(), bb);
                    TXCCommonUtil.setPituLicencePath(file.getAbsolutePath());
                } catch (Exception e) {
                    TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                }
            }

            TXCDRApi.txReportDAU(this.context, com.tencent.liteav.basic.datareport.a.aI);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();

            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
            result = -1;

            reportError(result);

            return result;
        }
    }
    /**
     * Reads one integer field, 0 when absent, and splits it by nibble. With value 0x35, the
     * primary state gets level 3 and passes, and the secondary gets level 5 and passes. With 0x01,
     * the primary fails (level 0), and the secondary passes with level 5 when licenseUrl is
     * non-empty, or 3 otherwise. With 0x10, the secondary fails. A state other than these two
     * returns false.
     */
    private boolean checkLicense_(LicenseState state, JSONObject object, String licenseUrl) {

        boolean passed = false;

        int value = object.optInt(StringDecoder.decode(""));

        if (state == this.primaryState) {
            int level = (value >> 4) & 0x0F;
            if (level < 1) {
                passed = false;
            } else {
                passed = true;
                state.level = level;
            }
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + state.level);
        } else if (state == this.secondaryState) {
            int level = (value & 0x0F);
            if (level > 1) {
                state.level = level;
                passed = true;
            } else if (level == 1 || value == 0) {
                if (!TextUtils.isEmpty(licenseUrl)) {
                    state.level = 5;
                } else {
                    state.level = 3;
                }
                passed = true;
            } else {
                passed = false;
            }

            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + state.level);
        }

        return passed;
    }

    /**
     * The integer field read into code is only logged. Missing payload or signature fields throw,
     * giving -1 with a report; otherwise the result of verifyAndApply is returned.
     */
    private int parseSignedLicense(LicenseState state, String source_) {
        int code;
        try {
            JSONObject jsonObject = new JSONObject(source_);
            code = jsonObject.optInt(StringDecoder.decode(""));
            String payload = jsonObject.getString(StringDecoder.decode(""));
            String signature = jsonObject.getString(StringDecoder.decode(""));

            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + code);
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + payload);
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + signature);

            return verifyAndApply(state, payload, signature);
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
            reportError(code);
            return code;
        }
    }
	
    private void reportError(int code) {
        // Sends the failure code as a DAU event with an empty message; the context may be null if
        // no context was ever supplied.
        TXCDRApi.txReportDAU(this.context, com.tencent.liteav.basic.datareport.a.aJ, code, "");
    }

    /**
     * Returns "" when no running process entry matches this pid, which then fails the name
     * comparison in checkLicenseJson.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(StringDecoder.decode(""));
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static boolean verifySignature(byte[] data_, byte[] signature, PublicKey publicKey_)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // The algorithm comes from the decoded constant. A mismatch returns false, while key or
        // algorithm problems throw to verifyAndApply, which treats them as an invalid signature.
        Signature signatureAlgorithm = Signature.getInstance(StringDecoder.decode(""));
        signatureAlgorithm.initVerify(publicKey_);
        signatureAlgorithm.update(data_);
        return signatureAlgorithm.verify(signature);
    }
}
