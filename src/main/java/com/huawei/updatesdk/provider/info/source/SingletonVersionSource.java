/*
 * Provides the same integer-version contract as the reflection-based source, using its own class
 * and method lookups. The private constructor leaves getInstance as the only way to obtain the
 * object, and getInstance creates it once under a lock. SourceSelector hands this source out once
 * its static flag probe succeeds.
 */
package com.huawei.updatesdk.provider.info.source;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.support.common.log.base.impl.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SingletonVersionSource implements VersionSource {

	private static SingletonVersionSource instance;
	private static final Object lock = new Object();

	public static SingletonVersionSource getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new SingletonVersionSource();
			}
			return instance;
		}
	}

	private SingletonVersionSource() {
	}

	/**
	 * Unlike the public helper in ReflectVersionSource, this one is private and also catches
	 * SecurityException. Every failure is logged and becomes null.
	 */
	private static Object invokeStaticReflect() {
		try {
			Class<?> cls = Class.forName(StringDecoder.decode(""));
			Method getInstanceMethod = cls.getDeclaredMethod(StringDecoder.decode(""));
			return getInstanceMethod.invoke(cls);
		} catch (ClassNotFoundException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (SecurityException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (NoSuchMethodException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalArgumentException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (InvocationTargetException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (Exception e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		}
		return null;
	}

	/**
	 * Only the method lookup and invocation are inside the try. Those three failures return -1,
	 * while a missing object or a non-Integer result returns 0.
	 */
	@Override
	public int getVersion() {
		Object result = null;
		Object instance = invokeStaticReflect();
		if (instance != null) {
			try {
				Method valueMethod = instance.getClass().getMethod(StringDecoder.decode(""));
				result = valueMethod.invoke(instance);
			} catch (NoSuchMethodException e) {
				Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
				return -1;
			} catch (InvocationTargetException e) {
				Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
				return -1;
			} catch (IllegalAccessException e) {
				Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
				return -1;
			}
		} else {
			return 0;
		}

		// For example, Integer 1 returns 1; a Boolean or null result returns 0.
		if (result instanceof Integer) {
			return (int) result;
		}
		return 0;
	}
}
