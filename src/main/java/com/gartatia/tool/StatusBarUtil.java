/*
 * Reads the status bar height and changes status bar window flags, mostly through reflection on
 * names decoded at run time. getStatusBarHeight tries a resource lookup first and uses reflection
 * only when that yields 0. Each setter returns true only when its reflective calls went through.
 */
package com.gartatia.tool;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.dralefen.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Class utility to get various properties of the status bar.
 */
public class StatusBarUtil {

	/**
	 * Get the height of the status bar.
	 */
	public static int getStatusBarHeight(final Context passedContext) {
		int statusBarHeight = getDimenFromResources(passedContext);

		// 0 means getIdentifier found nothing or the lookup threw, so the reflective path is
		// tried; if that fails too, the result stays 0.
		if (statusBarHeight == 0) {
			statusBarHeight = getDimenFromReflection(passedContext);
		}

		return statusBarHeight;
	}

	private static int getDimenFromReflection(final Context passedContext) {
		try {
			final Class<?> clazz = Class.forName(StringDecoder.decode(""));
			final Object object = clazz.newInstance();
			final Field field = clazz.getField(StringDecoder.decode(""));
			// The field value is printed through toString and parsed, so it must print as a plain
			// integer; any failure, including a parse error, yields 0.
			final int resourceId = Integer.parseInt(field.get(object).toString());
			return passedContext.getResources().getDimensionPixelSize(resourceId);

		} catch (final Exception exception) {
			return 0;
		}

	}

	private static int getDimenFromResources(final Context passedContext) {
		int statusBarHeight = 0;
		try {
			int resourceId = passedContext.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));

			// getIdentifier returns 0 when no such resource exists, so only a positive id is used.
			if (resourceId > 0) {
				statusBarHeight = passedContext.getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			// lookup failed, keep 0
		}
		return statusBarHeight;
	}


	public static boolean setStatusBarTranslucent(final boolean makeTranslucent, Activity sourceActivity) {
		boolean success = true; // this should be a default true value if the device is using the code
		final Window window = sourceActivity.getWindow();
		final Class clazz = window.getClass();
		try {
			int tranFlag = 0;
			final Class layoutParams = Class.forName(StringDecoder.decode(""));
			final Field field = layoutParams.getField(StringDecoder.decode(""));
			tranFlag = field.getInt(layoutParams);
			Method method = clazz.getMethod(StringDecoder.decode(""), Integer.TYPE, Integer.TYPE);
			// The flag read from the static field is always the second argument; the first is that
			// flag when making translucent and 0 otherwise. Any exception sets success to false.
			method.invoke((sourceActivity.getWindow()), (makeTranslucent ? tranFlag : 0), tranFlag);
		} catch (Exception exception) {
			success = false;
		}
		return success;
	}

	public static boolean setStatusBarFlag(boolean isSet, Window window) {
		if (window != null) {
			try {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				Field layoutField = WindowManager.LayoutParams.class
						.getDeclaredField(StringDecoder.decode(""));
				Field flagsField = WindowManager.LayoutParams.class
						.getDeclaredField(StringDecoder.decode(""));
				layoutField.setAccessible(true);
				flagsField.setAccessible(true);
				// The bit mask comes from a static field and the flags from this window's
				// attributes; flags 0b0101 with bits 0b0010 become 0b0111 when isSet and stay
				// 0b0101 when cleared.
				int bits = layoutField.getInt(null);
				int flags = flagsField.getInt(layoutParams);
				if (isSet) {
					flags |= bits;
				} else {
					flags &= ~bits;
				}
				flagsField.setInt(layoutParams, flags);
				window.setAttributes(layoutParams);
				return true;
			} catch (Exception e) {
				// reflection failed, report false
			}
		}
		return false;
	}
}
