/*
 * Reads an integer version by reflection. invokeStaticReflect loads a class by name and calls a
 * no-argument method on it to obtain an object, and getVersion calls a no-argument method on that
 * object. One lazily created shared instance is handed out under a lock. SourceSelector also calls
 * invokeStaticReflect directly to read a system flag from the same object.
 */
package com.huawei.updatesdk.provider.info.source;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.support.common.log.base.impl.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectVersionSource implements VersionSource {

	private static ReflectVersionSource instance;
	private static final Object lock = new Object();

	public static ReflectVersionSource getInstance() {
		// Locking on a private object means concurrent first calls still create only one instance.
		synchronized (lock) {
			if (instance == null) {
				instance = new ReflectVersionSource();
			}
			return instance;
		}
	}

	/**
	 * Every reflection failure is logged and turned into null, so callers need only a null check.
	 */
	public static Object invokeStaticReflect() {
		try {
			Class<?> cls = Class.forName(StringDecoder.decode(""));
			Method instanceMethod = cls.getDeclaredMethod(StringDecoder.decode(""));
			return instanceMethod.invoke(cls);
		} catch (NoSuchMethodException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalArgumentException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (InvocationTargetException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (ClassNotFoundException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (Exception e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		}
		return null;
	}

	/**
	 * Returns the integer when the call yields an Integer, 0 when no object is obtained or the
	 * result is not an Integer, and -1 for the three caught reflection failures. Other exceptions,
	 * such as a SecurityException from getMethod, are not caught here and reach the caller.
	 */
	@Override
	public int getVersion() {
		try {
			Object result = null;
			Object instance = invokeStaticReflect();
			if (instance != null) {
				Method valueMethod;
				valueMethod = instance.getClass().getMethod(StringDecoder.decode(""));
				result = valueMethod.invoke(instance);
			} else {
				return 0;
			}

			// For example, a result of Integer 3 returns 3, while a Long or null result fails
			// instanceof and returns 0.
			if (result instanceof Integer) {
				return (int) result;
			}

			return 0;
		} catch (NoSuchMethodException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (IllegalAccessException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		} catch (InvocationTargetException e) {
			Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
		}

		return -1;
	}
}
