/*
 * Decides which VersionSource applies and keeps that decision in a static field. selectSource
 * first reads a static boolean field by reflection, which means SINGLETON. Otherwise it asks the
 * reflected object for a system flag, which means REFLECT, and if neither is set it records
 * UNAVAILABLE. getSelectedSource calls selectSource first so the type is resolved, then returns
 * the matching singleton.
 */
package com.huawei.updatesdk.provider.info.source;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.support.common.log.base.impl.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SourceSelector {

	private static VersionSource cachedSource;
	/**
	 * Starts as UNSET. Once it holds any other value, selectSource never probes again, so even
	 * UNAVAILABLE stays for the life of the class.
	 */
	private static VersionSource.SourceType currentSourceType;

	static {
		currentSourceType = VersionSource.SourceType.UNSET;
	}

	/**
	 * Any type other than SINGLETON, including UNAVAILABLE, yields ReflectVersionSource.
	 */
	public static VersionSource getSelectedSource() {
		selectSource();
		if (currentSourceType == VersionSource.SourceType.SINGLETON) {
			cachedSource = SingletonVersionSource.getInstance();
		} else {
			cachedSource = ReflectVersionSource.getInstance();
		}
		return cachedSource;
	}

	/**
	 * hasSystemFlag is consulted only when the static field reads false or cannot be read. Returns
	 * true exactly when the resolved type is REFLECT or SINGLETON.
	 */
	public static boolean selectSource() {
		if (currentSourceType == VersionSource.SourceType.UNSET) {
			boolean hasSingleton;
			hasSingleton = readStaticFlag();

			if (hasSingleton) {
				currentSourceType = VersionSource.SourceType.SINGLETON;
			} else {
				if (hasSystemFlag()) {
					currentSourceType = VersionSource.SourceType.REFLECT;
				} else {
					currentSourceType = VersionSource.SourceType.UNAVAILABLE;
					return false;
				}
			}

			return true;
		} else {
			// On later calls UNAVAILABLE falls through to the final false.
			if (currentSourceType == VersionSource.SourceType.REFLECT
					|| currentSourceType == VersionSource.SourceType.SINGLETON) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Stays false when no object is obtained, the method is missing or the call fails. The result
	 * is logged before returning.
	 */
	public static boolean hasSystemFlag() {
		boolean result = false;
		try {
			Object flag = null;
			Object instance = ReflectVersionSource.invokeStaticReflect();
			if (instance != null) {
				Method methodSystemFlag;
				methodSystemFlag = instance.getClass().getMethod(StringDecoder.decode(""));
				flag = methodSystemFlag.invoke(instance);
			}

			// A null or non-Boolean result fails instanceof and leaves the result false.
			if (flag instanceof Boolean) {
				result = (boolean) flag;
			}
		} catch (NoSuchMethodException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (InvocationTargetException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		}
		Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + result);
		return result;
	}

	/**
	 * getBoolean(null) reads a static field, and setAccessible lets it read a non-public one. Any
	 * failure is logged as a warning and gives false.
	 */
	private static boolean readStaticFlag() {
		boolean result = false;
		try {
			Class<?> cls = Class.forName(StringDecoder.decode(""));
			Field flagField = cls.getDeclaredField(StringDecoder.decode(""));
			flagField.setAccessible(true);
			result = flagField.getBoolean(null);
		} catch (ClassNotFoundException e) {
			Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (NoSuchFieldException e) {
			Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (Exception e) {
			Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		}
		Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + result);
		return result;
	}

}
