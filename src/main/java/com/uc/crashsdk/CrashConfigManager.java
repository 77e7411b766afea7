/*
 * Holds the process-wide crash-reporting configuration as static state: one CustomInfo and one
 * VersionInfo, read through static getters and pushed to native code as numbered JNIBridge keys.
 * init builds the active CustomInfo from the caller's object and normalizes it, which turns
 * default-handler calls off for omitted crashes and raises limits by privilege level, then sets
 * the active VersionInfo and prepares log directories. applyCustomInfo later merges a new
 * CustomInfo field by field, pushing each changed value to native code when the bridge is enabled
 * and returning how many fields changed. updateVersionInfo swaps the version info under its own
 * lock and re-pushes the version keys. The Bundle helpers build CustomInfo or VersionInfo objects
 * from key/value data, by reflection or by fixed keys.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.CrashStats;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.util.SessionChecker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

/**
 * All members are static, so one configuration serves the whole process; most getters read
 * customInfo directly and need init or applyCustomInfo to have run first.
 */
public class CrashConfigManager {
	/**
	 * 当前生效的自定义配置
	 */
	private static CustomInfo customInfo = null;

	/**
	 * 当前生效的版本信息
	 */
	private static VersionInfo versionInfo = null;

	/**
	 * Created when init or applyCustomInfo finds log zipping turned off; it is only stored here,
	 * never thrown.
	 */
	public static RuntimeException zipLogException = null;
	/**
	 * Created when init or applyCustomInfo finds log encryption turned on; like zipLogException it
	 * is only stored, not thrown.
	 */
	public static RuntimeException encryptLogException = null;

	/**
	 * Serializes updateVersionInfo only; applyCustomInfo uses the separate customInfoLock declared
	 * further down.
	 */
	private static final Object versionLock = new Object();

	static long getMaxUploadBytesPerDay() {
		return customInfo.mMaxUploadBytesPerDay;
	}

	static int getMaxUploadBuiltinLogCountPerDay() {
		return customInfo.mMaxUploadBuiltinLogCountPerDay;
	}

	static int getMaxUploadCustomLogCountPerDay() {
		return customInfo.mMaxUploadCustomLogCountPerDay;
	}

	static int getMaxCustomLogCountPerTypePerDay() {
		return customInfo.mMaxCustomLogCountPerTypePerDay;
	}

	static int getInfoUpdateInterval() {
		return customInfo.mInfoUpdateInterval;
	}

	static int getInfoSaveFrequency() {
		return customInfo.mInfoSaveFrequency;
	}

	static int getReservedJavaFileHandleCount() {
		return customInfo.mReservedJavaFileHandleCount;
	}

	static int getFdDumpMinLimit() {
		return customInfo.mFdDumpMinLimit;
	}

	static int getThreadsDumpMinLimit() {
		return customInfo.mThreadsDumpMinLimit;
	}

	static boolean isAutoDetectLifeCycle() {
		return customInfo.mAutoDetectLifeCycle;
	}

	static boolean isMonitorBattery() {
		return customInfo.mMonitorBattery;
	}

	static int getAnrTraceStrategy() {
		return customInfo.mAnrTraceStrategy;
	}

	/**
	 * Also used by pushNativeLogConfig for key 18, so that push works even before a configuration
	 * exists.
	 */
	public static boolean isDebug() {
		// 未初始化时默认打开
		return customInfo == null ? true : customInfo.mDebug;
	}

	static boolean isPrintStackInfos() {
		// 未初始化时默认打开
		return customInfo == null ? true : customInfo.mPrintStackInfos;
	}

	public static boolean isEnableStatReport() {
		return customInfo.mEnableStatReport;
	}

	public static boolean isInternational() {
		return customInfo.mIsInternational;
	}

	public static boolean isAddPvForNewDay() {
		return customInfo.mAddPvForNewDay;
	}

	public static String getVersion() {
		// An empty configured version falls back to CrashInfoRegistry.getVersionName; a non-empty
		// one passes through sanitizeVersion first.
		return CrashUtil.isEmpty(versionInfo.mVersion) ? CrashInfoRegistry.getVersionName() : sanitizeVersion(versionInfo.mVersion);
	}

	public static String getSubVersion() {
		// An empty sub-version is replaced by a decoded constant rather than returned empty.
		return CrashUtil.isEmpty(versionInfo.mSubVersion) ? StringDecoder.decode("") : versionInfo.mSubVersion;
	}

	public static String getBuildId() {
		// Without a configured build ID, the CRC of one APK entry stands in; getApkCrc caches it,
		// so the zip file is read at most once.
		return CrashUtil.isEmpty(versionInfo.mBuildId) ? getApkCrc() : sanitizeVersion(versionInfo.mBuildId);
	}

	private static String tagFilesPath = null;

	public static String getTagFilesPath() {
		// Built once and cached: base path, separator, folder name, separator, e.g. base
		// "/data/app" and folder "tags" give "/data/app/tags/". Later changes to the folder name
		// do not reach the cached value.
		if (tagFilesPath == null) {
			tagFilesPath = CrashUtil.getBasePath() + File.separatorChar + customInfo.mTagFilesFolderName // 使用用户自定义的目录名
					+ File.separatorChar;
		}
		return tagFilesPath;
	}

	private static String crashLogsPath = null;

	static String getCrashLogsPath() {
		// Cached the same way as tagFilesPath, from mCrashLogsFolderName.
		if (crashLogsPath == null) {
			crashLogsPath = CrashUtil.getBasePath() + File.separatorChar + customInfo.mCrashLogsFolderName // 使用用户自定义的目录名
					+ File.separatorChar;
		}
		return crashLogsPath;
	}

	private static String logsBackupPath = null;

	static String getLogsBackupPath() {
		if (logsBackupPath == null) {
			// A user path is trimmed and given one trailing separator, e.g. " /sdcard/bk " becomes
			// "/sdcard/bk/", while "/sdcard/bk/" stays as is.
			if (!CrashUtil.isEmpty(customInfo.mLogsBackupPathName)) {
				// 优先使用用户指定的目录
				String pathName = customInfo.mLogsBackupPathName.trim();
				logsBackupPath = pathName.endsWith(File.separator) ? pathName : (pathName + File.separator);
			} else {
				// 否则使用SD卡目录
				String extDirPath = StringDecoder.decode("");
				// Isolated processes skip the external storage lookup; they and any failed lookup
				// keep the decoded default prefix, so a path is still produced.
				if (!CrashStateManager.isIsolatedUid()) {
					try {
						extDirPath = Environment.getExternalStorageDirectory().getPath();
					} catch (Throwable e) {
						CrashUtil.reportThrowable(e);
					}
				}
				// Result is prefix + separator + crash-logs folder name + separator, cached like
				// the other paths.
				logsBackupPath = extDirPath + File.separatorChar
						+ customInfo.mCrashLogsFolderName // 使用用户自定义的目录名
						+ File.separatorChar;
			}
		}
		return logsBackupPath;
	}

	public static boolean isEnableCrpStat() {
		return customInfo.mEnableCrpStat;
	}

	public static boolean isEnableStatToWPKDirect() {
		return customInfo.mEnableStatToWPKDirect;
	}

	public static String getUserId() {
		return customInfo.mUserId;
	}

	/**
	 * Order matters: the new object is stored before normalizing so the privilege overrides land
	 * in the active config, and zip/encrypt checks read the normalized flags.
	 */
	public static void init(CustomInfo customInfo, VersionInfo versionInfo) {
		CustomInfo info = new CustomInfo(customInfo);
		CrashConfigManager.customInfo = info;
		normalizeCustomInfo(info);

		if (!info.mZipLog) {
			// The message records the caller's original flag, while the condition tests the
			// normalized copy.
			zipLogException = new RuntimeException(StringDecoder.decode("") + customInfo.mZipLog);
		}
		if (info.mEncryptLog) {
			encryptLogException = new RuntimeException(StringDecoder.decode("") + customInfo.mEncryptLog);
		}

		// Version info is set after customInfo so getters used during directory setup see both.
		CrashConfigManager.versionInfo = new VersionInfo(versionInfo);

		// Directory failures are reported, not thrown, so init always finishes with the
		// configuration in place.
		if (!CrashStateManager.isIsolatedUid()) {
			try {
				prepareLogDirectories();
			} catch (Throwable e) {
				CrashUtil.reportThrowable(e);
			}
		}
	}

	/**
	 * Mutates the given object in place; applyCustomInfo passes the caller's own object here, so
	 * that caller sees the changes.
	 */
	private static void normalizeCustomInfo(CustomInfo info) {
		// Null is turned into a string first so the equals check below cannot throw
		// NullPointerException.
		if (info.mZippedLogExtension == null) {
			info.mZippedLogExtension = "";
		}
		// One reserved extension value is rejected with IllegalArgumentException, which aborts
		// init or applyCustomInfo before anything is applied.
		if (info.mZippedLogExtension.equals(StringDecoder.decode(""))) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}

		// 忽略Java崩溃时不再调用默认处理器
		if (info.mOmitJavaCrash) {
			info.mCallJavaDefaultHandler = false;
		}

		// 忽略Native崩溃时不再调用默认处理器
		if (info.mOmitNativeCrash) {
			info.mCallNativeDefaultHandler = false;
		}

		// 按级别逐步放宽上报限制
		long privilegeLevel = CrashConfig.getPrivilegeLevel();
		if (privilegeLevel >= 1) {
			info.mMaxBuiltinLogFilesCount = 200;
			info.mMaxCustomLogFilesCount = 100;

			// 268435456 bytes is 256 × 1024 × 1024, i.e. 256 MiB per day.
			info.mMaxUploadBytesPerDay = 268435456L;
			info.mMaxUploadBuiltinLogCountPerDay = 2000;
			info.mMaxUploadCustomLogCountPerDay = 2000;
			info.mMaxCustomLogCountPerTypePerDay = 100;

			info.mMaxAnrLogCountPerProcess = 100;

			info.mAnrTraceStrategy = 2;

			if (privilegeLevel >= 2) {
				info.mSyncUploadSetupCrashLogs = true;
				info.mSyncUploadLogs = true;

				if (privilegeLevel >= 3) {
					info.mBackupLogs = true;

					info.mPrintStackInfos = true;
					info.mDebug = true;
				}
			}
		}
	}

	private static String apkCrc = null;

	/**
	 * Reads the CRC stored for one named entry of the APK zip and formats it with
	 * Long.toHexString, e.g. CRC 0x1A2B gives "1a2b" (lowercase, no padding).
	 */
	private static String getApkCrc() {
		// Any non-null value, including the empty string set on failure, is returned as is, so a
		// failed read is not retried.
		if (apkCrc != null) {
			return apkCrc;
		}

		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(CrashUtil.getApkPath());
			// A missing entry makes getEntry return null; the resulting NullPointerException goes
			// through the catch below like any other failure.
			apkCrc = Long.toHexString(zipFile.getEntry(StringDecoder.decode("")).getCrc());

			String log = StringDecoder.decode("") + apkCrc;
			LogUtil.logInfo(StringDecoder.decode(""), log);

			// The finally block still runs on this return, so the zip file is closed on success as
			// well.
			return apkCrc;
		} catch (Throwable e) {
			apkCrc = "";
			CrashUtil.reportThrowable(e);
		} finally {
			// Close errors are swallowed so they cannot replace the CRC already computed.
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (Throwable e) {
			}
		}

		return apkCrc;
	}

	public static String getChannel() {
		return customInfo.mChannel;
	}

	static boolean hasLogFileNames() {
		// Checks Java, native, then unexpected-crash file names in order and returns true on the
		// first CrashUtil.fileExists match.
		if (CrashUtil.fileExists(customInfo.mJavaCrashLogFileName)) {
			return true;
		}
		if (CrashUtil.fileExists(customInfo.mNativeCrashLogFileName)) {
			return true;
		}
		if (CrashUtil.fileExists(customInfo.mUnexpCrashLogFileName)) {
			return true;
		}
		return false;
	}

	////////////////////////////////////////// 用于JNI获取的传入传出函数

	private static void setNativeCustomField() {
		// Does nothing when the native bridge is off; otherwise sends CrashInfoRegistry.buildInfo
		// under key 24.
		if (!CrashStateManager.nativeBridgeEnabled) {
			return;
		}
		JNIBridge.nativeSet(24, 1L,
				CrashInfoRegistry.buildInfo, null);
	}

	/**
	 * Sends paths, identity, device info and handler settings to native code without checking
	 * nativeBridgeEnabled, so callers decide when native code is ready; getLogsBackupPath and
	 * getBuildId may compute and cache their values here.
	 */
	public static void pushNativeConfig() {
		JNIBridge.set(103, CrashUtil.getBasePath());
		JNIBridge.set(104, customInfo.mTagFilesFolderName);
		JNIBridge.set(105, customInfo.mCrashLogsFolderName);
		JNIBridge.set(106, getLogsBackupPath());

		JNIBridge.set(107, CrashConfig.getSessionTag());
		JNIBridge.set(108, CrashStateManager.getProcessTag());
		JNIBridge.set(109, getVersion());
		JNIBridge.set(110, getSubVersion());
		JNIBridge.set(111, getBuildId());
		JNIBridge.set(112, StringDecoder.decode(""));
		JNIBridge.set(116, Build.MODEL);
		JNIBridge.set(117, Build.VERSION.RELEASE);
		JNIBridge.set(118, CrashConfig.getDeviceInfo());
		// Keys 5, 6 and 7 carry handler and memory settings; applyCustomInfo re-sends 5 and 6 when
		// they change.
		JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
		JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
		JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);

		// 传入传出配置，可动态修改
		JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
		JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);
		JNIBridge.set(35, customInfo.mEnableMemoryGroup);
		JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
		JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);

		// Key 102 is also re-sent by applyCustomInfo when the app ID changes.
		JNIBridge.set(102, customInfo.mAppId);
	}

	/**
	 * Pushes runtime options and registry data in a fixed order: flags and limits first, then the
	 * CrashInfoRegistry pushes and package name, then cmd(1), then thread limits, version name and
	 * build info, and finally logs are flushed.
	 */
	public static void pushNativeOptions() {
		// Native日志中记录这些用户自定义配置，应该主动Push一次
		JNIBridge.set(23, customInfo.mIsInternational);
		if (CrashStateManager.hasMarker()) {
			JNIBridge.set(34, true);
		}
		if (CrashConfig.isFeatureEnabled()) {
			JNIBridge.set(1, true);
		}

		JNIBridge.set(10, customInfo.mFdDumpMinLimit);
		// The reserved native file-handle count goes through nativeCmd 3 instead of a keyed set.
		JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);
		JNIBridge.nativeSetForeground(CrashStateManager.isForegroundNotCrashing());

		JNIBridge.set(2, CrashStateManager.isMainProcess());
		CrashInfoRegistry.pushHeaderInfo();
		CrashInfoRegistry.pushDumpFiles();
		CrashInfoRegistry.pushCallbackInfo();
		CrashInfoRegistry.syncVersionInfo();
		JNIBridge.set(113, CrashInfoRegistry.packageName);
		// Sent after header, dump-file, callback and version info have been pushed.
		JNIBridge.cmd(1);

		JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);
		JNIBridge.set(122, CrashInfoRegistry.getVersionName());
		JNIBridge.set(33, CrashInfoRegistry.buildInfo);

		// Repeats the key 24 push through the bridge-enabled check in setNativeCustomField.
		setNativeCustomField();
		CrashStateManager.pushEnabledMask();
		CrashStateManager.pushProcessName();

		CrashUtil.flushLogs();
	}

	public static String getAppId() {
		return customInfo.mAppId;
	}

	///////////////////////////////// 用于Java获取的函数

	static String getJavaCrashLogFileName() {
		return customInfo.mJavaCrashLogFileName;
	}

	static int getCrashRestartInterval() {
		return customInfo.mCrashRestartInterval;
	}

	static boolean isCallJavaDefaultHandler() {
		return customInfo.mCallJavaDefaultHandler;
	}

	static boolean isDumpHprofDataForJavaOOM() {
		return customInfo.mDumpHprofDataForJavaOOM;
	}

	static boolean isRenameFileToDefaultName() {
		return customInfo.mRenameFileToDefaultName;
	}

	static int getMaxBuiltinLogFilesCount() {
		return customInfo.mMaxBuiltinLogFilesCount;
	}

	static int getMaxCustomLogFilesCount() {
		return customInfo.mMaxCustomLogFilesCount;
	}

	static int getMaxJavaLogcatLineCount() {
		return customInfo.mMaxJavaLogcatLineCount;
	}

	static int getUnexpDelayMillSeconds() {
		return customInfo.mUnexpDelayMillSeconds;
	}

	static int getUnexpSubTypes() {
		return customInfo.mUnexpSubTypes;
	}

	static boolean isBackupLogs() {
		return customInfo.mBackupLogs;
	}

	public static boolean isSyncUploadSetupCrashLogs() {
		return customInfo.mSyncUploadSetupCrashLogs;
	}

	static boolean isSyncUploadLogs() {
		return customInfo.mSyncUploadLogs;
	}

	static boolean isOmitJavaCrash() {
		return customInfo.mOmitJavaCrash;
	}

	static boolean isAutoDeleteOldVersionStats() {
		return customInfo.mAutoDeleteOldVersionStats;
	}

	static boolean isZipLog() {
		return customInfo.mZipLog;
	}

	static String getZippedLogExtension() {
		return customInfo.mZippedLogExtension;
	}

	static boolean isEncryptLog() {
		return customInfo.mEncryptLog;
	}

	static int getLogMaxBytesLimit() {
		return customInfo.mLogMaxBytesLimit;
	}

	static int getLogMaxUploadBytesLimit() {
		return customInfo.mLogMaxUploadBytesLimit;
	}

	////////////////////////////////////////// 用于程序管理目录与文件的函数

	// 创建日志目录与存储位置目录
	static void prepareLogDirectories() {
		// Base and root directories come first; the backup directory is only made when backups are
		// on.
		CrashStateManager.ensureLogDir();
		CrashStateManager.ensureRootDir();
		if (customInfo.mBackupLogs) {
			// 创建备份目录
			File backupLogsDir = new File(CrashConfigManager.getLogsBackupPath());
			if (!backupLogsDir.exists()) {
				// The mkdirs result is not checked.
				backupLogsDir.mkdirs();
			}
		}
	}

	// 基础目录与定制配置相关目录名称必须不同
	public static void checkFolderNames(CustomInfo customInfo) {
		// These asserts act only when assertions are enabled; otherwise a null folder name throws
		// NullPointerException at the equals call.
		assert customInfo.mTagFilesFolderName != null;
		assert customInfo.mCrashLogsFolderName != null;
		// Equal tag and crash-log folder names are rejected because both paths are built under the
		// same base path.
		if (customInfo.mTagFilesFolderName.equals(customInfo.mCrashLogsFolderName)) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
	}

	////////////////////////////////////////// 用于动态设置版本号的函数

	// 动态设置的版本号
	public static void updateVersionInfo(VersionInfo versionInfo) {
		// Replaces the version info and refreshes CrashConfig inside the lock, so concurrent
		// updates run one at a time.
		synchronized (versionLock) {
			CrashConfigManager.versionInfo = new VersionInfo(versionInfo);
			CrashConfig.refreshConfig();

			if (CrashStateManager.nativeBridgeEnabled) {
				// Keys 109 to 112 match those in pushNativeConfig; cmd(2) follows so native code
				// sees the whole new set together.
				JNIBridge.set(109, getVersion());
				JNIBridge.set(110, getSubVersion());
				JNIBridge.set(111, getBuildId());
				JNIBridge.set(112, StringDecoder.decode(""));
				JNIBridge.cmd(2);
			}
		}
	}

	////////////////////////////////////////// 用于动态设置日志选项的函数

	/**
	 * 动态设置用户选项，返回改动数量
	 */
	public static int applyCustomInfo(CustomInfo customInfo) {
		// Compares each listed field of the incoming object with the active config; for each
		// difference it copies the value, pushes it to native code when the bridge is enabled, and
		// adds one to count. E.g. only mDebug and mAppId differ: count is 2 and
		// CrashConfig.refreshConfig runs once.
		synchronized (customInfoLock) {
			int count = 0;
			// A null argument changes nothing and returns 0.
			if (customInfo == null) {
				return count;
			}
			// Privilege overrides apply to the incoming object too; at level 3 the incoming mDebug
			// is always true, so debug cannot be turned off here.
			normalizeCustomInfo(customInfo);

			boolean needUpdateConfig = false;
			boolean logExtensionChanged = false;

			// Called before init, a default CustomInfo is created so later getters have an object
			// to read.
			if (CrashConfigManager.customInfo == null) {
				CrashConfigManager.customInfo = new CustomInfo();
			}
			CustomInfo info = CrashConfigManager.customInfo;

			// Strings are compared with isSameString, so null to null counts as no change and null
			// to a value counts as a change.
			if (!isSameString(customInfo.mAppId, info.mAppId)) {
				info.mAppId = customInfo.mAppId;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(102, info.mAppId);
				}
				needUpdateConfig = true;
				count++;
			}

			// Folder names, disabled signals and other fields not listed below are never merged by
			// this method.
			if (!isSameString(customInfo.mJavaCrashLogFileName, info.mJavaCrashLogFileName)) {
				// 仅给Java使用，无需通知Native
				info.mJavaCrashLogFileName = customInfo.mJavaCrashLogFileName;
				count++;
			}
			if (!isSameString(customInfo.mNativeCrashLogFileName, info.mNativeCrashLogFileName)) {
				info.mNativeCrashLogFileName = customInfo.mNativeCrashLogFileName;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(100, info.mNativeCrashLogFileName);
				}
				needUpdateConfig = true;
				count++;
			}
			if (!isSameString(customInfo.mUnexpCrashLogFileName, info.mUnexpCrashLogFileName)) {
				info.mUnexpCrashLogFileName = customInfo.mUnexpCrashLogFileName;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(101, info.mUnexpCrashLogFileName);
				}
				needUpdateConfig = true;
				count++;
			}
			// refreshConfig and cmd(2) run once after all three identity and file-name fields, not
			// once per field.
			if (needUpdateConfig) {
				CrashConfig.refreshConfig();
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.cmd(2);
				}
			}

			if (info.mPrintStackInfos != customInfo.mPrintStackInfos) {
				info.mPrintStackInfos = customInfo.mPrintStackInfos;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(11, info.mPrintStackInfos);
				}
				count++;
			}

			if (info.mDebug != customInfo.mDebug) {
				info.mDebug = customInfo.mDebug;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(18, info.mDebug);
				}
				count++;
			}
			if (info.mBackupLogs != customInfo.mBackupLogs) {
				info.mBackupLogs = customInfo.mBackupLogs;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(12, info.mBackupLogs);
				}
				count++;
			}
			if (info.mOmitNativeCrash != customInfo.mOmitNativeCrash) {
				info.mOmitNativeCrash = customInfo.mOmitNativeCrash;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(21, info.mOmitNativeCrash);
				}
				count++;
			}
			if (info.mCrashRestartInterval != customInfo.mCrashRestartInterval) {
				info.mCrashRestartInterval = customInfo.mCrashRestartInterval;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(13, info.mCrashRestartInterval);
				}
				// Only a non-negative interval calls scheduleRestartIntent; the new value is sent
				// to native code either way.
				if (info.mCrashRestartInterval >= 0) {
					CrashStateManager.scheduleRestartIntent();
				}
				count++;
			}
			if (info.mMaxBuiltinLogFilesCount != customInfo.mMaxBuiltinLogFilesCount) {
				info.mMaxBuiltinLogFilesCount = customInfo.mMaxBuiltinLogFilesCount;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(14, info.mMaxBuiltinLogFilesCount);
				}
				count++;
			}

			if (info.mMaxNativeLogcatLineCount != customInfo.mMaxNativeLogcatLineCount) {
				info.mMaxNativeLogcatLineCount = customInfo.mMaxNativeLogcatLineCount;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(15, info.mMaxNativeLogcatLineCount);
				}
				count++;
			}
			if (info.mMaxJavaLogcatLineCount != customInfo.mMaxJavaLogcatLineCount) {
				info.mMaxJavaLogcatLineCount = customInfo.mMaxJavaLogcatLineCount;
				count++;
			}
			if (info.mMaxUnexpLogcatLineCount != customInfo.mMaxUnexpLogcatLineCount) {
				info.mMaxUnexpLogcatLineCount = customInfo.mMaxUnexpLogcatLineCount;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(16, info.mMaxUnexpLogcatLineCount);
				}
				count++;
			}
			if (info.mMaxAnrLogcatLineCount != customInfo.mMaxAnrLogcatLineCount) {
				info.mMaxAnrLogcatLineCount = customInfo.mMaxAnrLogcatLineCount;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(31, info.mMaxAnrLogcatLineCount);
				}
				count++;
			}

			if (info.mZipLog != customInfo.mZipLog) {
				info.mZipLog = customInfo.mZipLog;
				// Turning zipping off logs an error and replaces zipLogException; turning it on
				// leaves the old exception in place.
				if (!info.mZipLog) {
					LogUtil.logError(StringDecoder.decode(""), StringDecoder.decode(""));
					zipLogException = new RuntimeException(StringDecoder.decode(""));
				}
				logExtensionChanged = true;
				count++;
			}
			if (!isSameString(customInfo.mZippedLogExtension, info.mZippedLogExtension)) {
				info.mZippedLogExtension = customInfo.mZippedLogExtension;
				logExtensionChanged = true;
				count++;
			}
			// The zip flag and extension travel together in nativeSet 3, sent once if either
			// changed.
			if (logExtensionChanged) {
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.nativeSet(3, info.mZipLog ? 1 : 0, info.mZippedLogExtension, null);
				}
			}

			if (info.mLogMaxBytesLimit != customInfo.mLogMaxBytesLimit) {
				info.mLogMaxBytesLimit = customInfo.mLogMaxBytesLimit;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(4, info.mLogMaxBytesLimit);
				}
				count++;
			}

			if (info.mEncryptLog != customInfo.mEncryptLog) {
				info.mEncryptLog = customInfo.mEncryptLog;
				// Only switching encryption on creates a new encryptLogException.
				if (info.mEncryptLog) {
					LogUtil.logError(StringDecoder.decode(""), StringDecoder.decode(""));
					encryptLogException = new RuntimeException(StringDecoder.decode(""));
				}
				count++;
			}

			if (info.mSyncUploadSetupCrashLogs != customInfo.mSyncUploadSetupCrashLogs) {
				info.mSyncUploadSetupCrashLogs = customInfo.mSyncUploadSetupCrashLogs;
				count++;
			}
			if (info.mSyncUploadLogs != customInfo.mSyncUploadLogs) {
				info.mSyncUploadLogs = customInfo.mSyncUploadLogs;
				count++;
			}

			if (info.mMaxCustomLogFilesCount != customInfo.mMaxCustomLogFilesCount) {
				info.mMaxCustomLogFilesCount = customInfo.mMaxCustomLogFilesCount;
				count++;
			}

			if (info.mOmitJavaCrash != customInfo.mOmitJavaCrash) {
				info.mOmitJavaCrash = customInfo.mOmitJavaCrash;
				count++;
			}

			if (info.mLogMaxUploadBytesLimit != customInfo.mLogMaxUploadBytesLimit) {
				info.mLogMaxUploadBytesLimit = customInfo.mLogMaxUploadBytesLimit;
				count++;
			}

			if (info.mMaxUploadBytesPerDay != customInfo.mMaxUploadBytesPerDay) {
				info.mMaxUploadBytesPerDay = customInfo.mMaxUploadBytesPerDay;
				count++;
			}
			if (info.mMaxUploadBuiltinLogCountPerDay != customInfo.mMaxUploadBuiltinLogCountPerDay) {
				info.mMaxUploadBuiltinLogCountPerDay = customInfo.mMaxUploadBuiltinLogCountPerDay;
				count++;
			}
			if (info.mMaxUploadCustomLogCountPerDay != customInfo.mMaxUploadCustomLogCountPerDay) {
				info.mMaxUploadCustomLogCountPerDay = customInfo.mMaxUploadCustomLogCountPerDay;
				count++;
			}
			if (info.mMaxCustomLogCountPerTypePerDay != customInfo.mMaxCustomLogCountPerTypePerDay) {
				info.mMaxCustomLogCountPerTypePerDay = customInfo.mMaxCustomLogCountPerTypePerDay;
				count++;
			}

			if (info.mMaxAnrLogCountPerProcess != customInfo.mMaxAnrLogCountPerProcess) {
				info.mMaxAnrLogCountPerProcess = customInfo.mMaxAnrLogCountPerProcess;
				if (CrashStateManager.nativeBridgeEnabled) {
					// CrashConfigManager.customInfo is the same object as info, so this sends the
					// value just stored.
					JNIBridge.set(32, CrashConfigManager.customInfo.mMaxAnrLogCountPerProcess);
				}
				count++;
			}

			if (info.mCallJavaDefaultHandler != customInfo.mCallJavaDefaultHandler) {
				info.mCallJavaDefaultHandler = customInfo.mCallJavaDefaultHandler;
				count++;
			}
			if (info.mCallNativeDefaultHandler != customInfo.mCallNativeDefaultHandler) {
				info.mCallNativeDefaultHandler = customInfo.mCallNativeDefaultHandler;
				count++;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(5, CrashConfigManager.customInfo.mCallNativeDefaultHandler);
				}
			}
			if (info.mDumpUserSolibBuildId != customInfo.mDumpUserSolibBuildId) {
				info.mDumpUserSolibBuildId = customInfo.mDumpUserSolibBuildId;
				count++;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(6, CrashConfigManager.customInfo.mDumpUserSolibBuildId);
				}
			}

			if (info.mDumpHprofDataForJavaOOM != customInfo.mDumpHprofDataForJavaOOM) {
				info.mDumpHprofDataForJavaOOM = customInfo.mDumpHprofDataForJavaOOM;
				count++;
			}
			if (info.mRenameFileToDefaultName != customInfo.mRenameFileToDefaultName) {
				info.mRenameFileToDefaultName = customInfo.mRenameFileToDefaultName;
				count++;
			}
			if (info.mAutoDeleteOldVersionStats != customInfo.mAutoDeleteOldVersionStats) {
				info.mAutoDeleteOldVersionStats = customInfo.mAutoDeleteOldVersionStats;
				count++;
			}

			if (info.mFdDumpMinLimit != customInfo.mFdDumpMinLimit) {
				info.mFdDumpMinLimit = customInfo.mFdDumpMinLimit;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(10, info.mFdDumpMinLimit);
				}
				count++;
			}

			if (info.mThreadsDumpMinLimit != customInfo.mThreadsDumpMinLimit) {
				info.mThreadsDumpMinLimit = customInfo.mThreadsDumpMinLimit;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(22, info.mThreadsDumpMinLimit);
				}
				count++;
			}

			if (info.mInfoUpdateInterval != customInfo.mInfoUpdateInterval) {
				// Collection runs once only on a change from off to on, e.g. 0 to 30 schedules it
				// but 30 to 60 does not.
				if (info.mInfoUpdateInterval <= 0 && customInfo.mInfoUpdateInterval > 0) {
					// 由关闭变为开启时立即更新一次
					CrashInfoRegistry.scheduleCollect(false);
				}
				info.mInfoUpdateInterval = customInfo.mInfoUpdateInterval;
				count++;
			}

			if (info.mInfoSaveFrequency != customInfo.mInfoSaveFrequency) {
				info.mInfoSaveFrequency = customInfo.mInfoSaveFrequency;
				count++;
			}

			if (info.mDisableBackgroundSignals != customInfo.mDisableBackgroundSignals) {
				info.mDisableBackgroundSignals = customInfo.mDisableBackgroundSignals;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(9, info.mDisableBackgroundSignals);
				}
				count++;
			}

			if (info.mEnableStatReport != customInfo.mEnableStatReport) {
				info.mEnableStatReport = customInfo.mEnableStatReport;
				if (info.mEnableStatReport) {
					CrashConfig.startStatReport();
				}
				count++;
			}
			if (info.mEnableCrpStat != customInfo.mEnableCrpStat) {
				info.mEnableCrpStat = customInfo.mEnableCrpStat;
				count++;
			}
			if (info.mEnableStatToWPKDirect != customInfo.mEnableStatToWPKDirect) {
				info.mEnableStatToWPKDirect = customInfo.mEnableStatToWPKDirect;
				count++;
			}

			// Changing this flag also resets the locale, the session ID and the cached session
			// check, so values derived from it are computed again.
			if (info.mIsInternational != customInfo.mIsInternational) {
				info.mIsInternational = customInfo.mIsInternational;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(23, info.mIsInternational);
				}
				CrashConfig.resetLocale();
				CrashStats.clearSessionId();
				SessionChecker.clearCachedValue();
				count++;
			}

			if (info.mAutoDetectLifeCycle != customInfo.mAutoDetectLifeCycle) {
				info.mAutoDetectLifeCycle = customInfo.mAutoDetectLifeCycle;
				// Only switching auto-detection on schedules the start task; switching it off has
				// no further effect here.
				if (info.mAutoDetectLifeCycle) {
					CrashStateManager.scheduleStartTask();
				}
				count++;
			}

			if (info.mMonitorBattery != customInfo.mMonitorBattery) {
				info.mMonitorBattery = customInfo.mMonitorBattery;

				// The monitor interval is recomputed from the foreground state whichever way the
				// flag changed.
				CrashConfig.setMonitorInterval(CrashStateManager.isForegroundNotCrashing());

				count++;
			}

			if (info.mUnexpSubTypes != customInfo.mUnexpSubTypes) {
				info.mUnexpSubTypes = customInfo.mUnexpSubTypes;
				count++;
			}

			if (info.mEnableMemoryGroup != customInfo.mEnableMemoryGroup) {
				info.mEnableMemoryGroup = customInfo.mEnableMemoryGroup;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(35, info.mEnableMemoryGroup);
				}
				count++;
			}

			if (info.mEnableLibcMallocDetail != customInfo.mEnableLibcMallocDetail) {
				info.mEnableLibcMallocDetail = customInfo.mEnableLibcMallocDetail;
				if (CrashStateManager.nativeBridgeEnabled) {
					JNIBridge.set(36, info.mEnableLibcMallocDetail);
				}
				count++;
			}

			if (info.mLibcMallocDetailConfig != customInfo.mLibcMallocDetailConfig) {
				info.mLibcMallocDetailConfig = customInfo.mLibcMallocDetailConfig;
				if (CrashStateManager.nativeBridgeEnabled) {
					// Key 131 matches the one used in pushNativeConfig.
					JNIBridge.set(131, info.mLibcMallocDetailConfig);
				}
				count++;
			}

			if (!isSameString(customInfo.mUserId, info.mUserId)) {
				info.mUserId = customInfo.mUserId;
				count++;
			}
			if (!isSameString(customInfo.mChannel, info.mChannel)) {
				info.mChannel = customInfo.mChannel;
				count++;
			}

			// The count covers Java-only fields too, so a non-zero result does not mean anything
			// was pushed natively.
			return count;
		}
	}

	/**
	 * Static final fields are set during class initialization, so this lock exists before any
	 * method runs even though it is declared after its first use.
	 */
	private static final Object customInfoLock = new Object();

	/**
	 * Sends the log-related settings without checking nativeBridgeEnabled; only keys 11 and 18
	 * tolerate a missing config, through their null-safe getters.
	 */
	public static void pushNativeLogConfig() {
		// Native日志中记录这些用户自定义配置，应该主动Push一次
		JNIBridge.set(11, isPrintStackInfos());

		JNIBridge.set(12, customInfo.mBackupLogs);
		JNIBridge.set(13, customInfo.mCrashRestartInterval);
		JNIBridge.set(14, customInfo.mMaxBuiltinLogFilesCount);
		JNIBridge.set(15, customInfo.mMaxNativeLogcatLineCount);
		JNIBridge.set(16, customInfo.mMaxUnexpLogcatLineCount);
		JNIBridge.set(31, customInfo.mMaxAnrLogcatLineCount);
		JNIBridge.set(18, isDebug());
		JNIBridge.set(20, Build.VERSION.SDK_INT);

		JNIBridge.set(21, customInfo.mOmitNativeCrash);

		JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);

		JNIBridge.set(8, customInfo.mDisableSignals);
		JNIBridge.set(9, customInfo.mDisableBackgroundSignals);

		// Uses the same nativeSet 3 encoding as applyCustomInfo: 1 or 0 for zipping plus the
		// extension.
		JNIBridge.nativeSet(3, customInfo.mZipLog ? 1 : 0, customInfo.mZippedLogExtension, null);
		JNIBridge.set(4, customInfo.mLogMaxBytesLimit);

		JNIBridge.set(119, Build.FINGERPRINT);
	}

	/**
	 * The contains check is literal while replaceAll treats its first argument as a regular
	 * expression, so both must match for the replacement to happen.
	 */
	private static String sanitizeVersion(String version) {
		if (version == null) {
			return version;
		}
		if (version.contains(StringDecoder.decode(""))) {
			version = version.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return version;
	}

	/**
	 * A non-null argument is filled in and returned; with null the base is a CustomInfo built from
	 * the active config, or a default one before init. The active config itself is not changed.
	 */
	public static CustomInfo mergeBundleIntoInfo(CustomInfo customInfo, Bundle bundle) {
		CustomInfo info = customInfo == null ? (CrashConfigManager.customInfo == null ? (new CustomInfo())
				: new CustomInfo(CrashConfigManager.customInfo)) : customInfo;
		Field[] fields = info.getClass().getFields();
		// Each key is matched by exact name against public fields; keys with no matching field are
		// ignored. E.g. key "mDebug" with Boolean true sets mDebug.
		for (String key : bundle.keySet()) {
			for (Field field : fields) {
				if (field.getName().equals(key)) {
					Object value = bundle.get(key);
					try {
						// A wrong value type, or null for a primitive field, makes Field.set throw
						// IllegalArgumentException, rethrown with the key, field type and value
						// type.
						field.set(info, value);
					} catch (Exception e) {
						CrashUtil.reportThrowable(e);
						throw new IllegalArgumentException(StringDecoder.decode("") + key + StringDecoder.decode("") + field.getType().getName() + StringDecoder.decode("") + (value != null ? value.getClass().getName() : StringDecoder.decode("")));
					}
				}
			}
		}
		return info;
	}

	public static VersionInfo parseVersionInfo(Bundle bundle) {
		// Starts from the active version info when one exists, so fields missing from the bundle
		// keep their current values.
		VersionInfo info = versionInfo == null ? new VersionInfo() : new VersionInfo(versionInfo);

		// Bundle.getString returns null for a missing key or a non-string value, and such entries
		// are skipped like empty ones.
		String version = bundle.getString(StringDecoder.decode(""));
		if (!CrashUtil.isEmpty(version)) {
			info.mVersion = version;
		}

		String subVersion = bundle.getString(StringDecoder.decode(""));
		if (!CrashUtil.isEmpty(subVersion)) {
			info.mSubVersion = subVersion;
		}

		String buildId = bundle.getString(StringDecoder.decode(""));
		if (!CrashUtil.isEmpty(buildId)) {
			info.mBuildId = buildId;
		}

		String buildTag = bundle.getString(StringDecoder.decode(""));
		if (!CrashUtil.isEmpty(buildTag)) {
			// The build tag is not stored in the returned object; it updates
			// CrashInfoRegistry.buildInfo and the native key at once.
			CrashInfoRegistry.buildInfo = buildTag;
			setNativeCustomField();
		}

		return info;
	}

	private static boolean isSameString(String str1, String str2) {
		// Null-safe equality: two nulls are equal, one null against a value is not.
		return str1 == str2 || (str1 != null && str2 != null && str1.equals(str2));
	}
}
