/*
 * Checks whether the app may post notifications and opens a settings screen so the user can change
 * that. The check takes one of two reflective paths by API level, and both paths count any failure
 * as enabled.
 */
package com.gartatia.tool;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.dralefen.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>Deals with permission of android.</p>
 */
public class PermissionHelper {

	private static final String opCheckMethodName = StringDecoder.decode("");
	private static final String opFieldName = StringDecoder.decode("");

	private static void startSettingsIntent(final Activity act) {
		try {
			Intent settingsIntent = new Intent(StringDecoder.decode(""));
			act.startActivity(settingsIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean areNotificationsEnabled(final Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final ApplicationInfo appInfo = context.getApplicationInfo();
			final String pkg = context.getApplicationContext().getPackageName();
			final int uid = appInfo.uid;

			try {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
				// From API 26, a method named by a decoded string is called on the
				// NotificationManager to get an inner object. That object's (String, int) method
				// is then called with this package and uid, and its Boolean result is returned.
				// Any reflection or cast failure returns true.
				Method sService = notificationManager.getClass().getDeclaredMethod(StringDecoder.decode(""));
				sService.setAccessible(true);

				Object iNotificationManager = sService.invoke(notificationManager);
				Method checkNotificationOp = iNotificationManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class, int.class);
				checkNotificationOp.setAccessible(true);

				return (Boolean) checkNotificationOp.invoke(iNotificationManager, pkg, uid);
			}catch (Exception e){
				return true;
			}
		}

		final AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
		final ApplicationInfo appInfo = context.getApplicationInfo();
		final String pkg = context.getApplicationContext().getPackageName();
		final int uid = appInfo.uid;

		try {
			Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
			Field opPostNotificationValue = appOpsClass.getDeclaredField(opFieldName);
			// Field.get ignores its argument for a static field, so Integer.class plays no part
			// here; the int read is passed to the three-argument check, whose result must equal
			// MODE_ALLOWED for true.
			int value = (Integer) opPostNotificationValue.get(Integer.class);
			Method checkOpNoThrowMethod = appOpsClass.getMethod(opCheckMethodName, Integer.TYPE, Integer.TYPE, String.class);
			Object result = checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
			return (int) result == AppOpsManager.MODE_ALLOWED;
		}catch (Exception e){
			return true;
		}
	}

	public static void openNotificationSettings(final Activity act) {
		// API 22 and lower go straight to the general settings intent; newer versions first try an
		// intent whose data Uri carries this package name and fall back to the general one on any
		// exception.
		if (Build.VERSION.SDK_INT <= 22) {
			startSettingsIntent(act);
		} else {
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(StringDecoder.decode(""));
				intent.setData(Uri.fromParts(StringDecoder.decode(""), act.getPackageName(), null));
				act.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
				startSettingsIntent(act);
			}
		}
	}

}
