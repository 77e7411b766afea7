/*
 * Reads one record of name, source and sign from a content provider and checks the sign for a
 * marker substring. queryRecord first asks SourceSelector.selectSource whether a version source is
 * available. If one is, queryPreferred orders the two alternate URIs by the version that source
 * reports and falls back to the primary URI. Otherwise only the primary URI is queried. hasMarker
 * builds on queryRecord and turns its outcome, including a missing record or a SecurityException,
 * into a single boolean.
 */
package com.huawei.updatesdk.provider.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.support.common.log.base.impl.Logger2;
import com.huawei.updatesdk.provider.info.source.SourceSelector;

import java.util.Locale;

public class ProviderInfoReader {

	/**
	 * Holds the three string columns read from a cursor row; source is written but has no getter
	 * in this class.
	 */
	public static class ProviderRecord {
		private String name;
		private String sign;
		private String source;

		public String getName() {
			return name;
		}

		public void setName(String value) {
			name = value;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String value) {
			sign = value;
		}

		public void setSource(String value) {
			source = value;
		}
	}

	private static final Uri uriPrimary = Uri.parse(StringDecoder.decode(""));
	private static final Uri uriSecondary = Uri.parse(StringDecoder.decode(""));
	private static final Uri uriTertiary = Uri.parse(StringDecoder.decode(""));

	/**
	 * Returns null when no cursor comes back or no row set a non-null name. SecurityException is
	 * logged and rethrown, while any other exception is logged and the fields already filled are
	 * kept.
	 */
	public static ProviderRecord queryRecord(Context context) throws SecurityException {
		Cursor cursor = null;
		ProviderRecord record = new ProviderRecord();
		try {
			if (SourceSelector.selectSource()) {
				cursor = queryPreferred(context);
			} else {
				cursor = queryDefault(context);
			}
			if (cursor == null) {
				return null;
			}

			// Each row overwrites the previous values, so with several rows the last row wins. If
			// a row's sign column is null, toLowerCase throws NullPointerException, which the
			// general handler logs. The record then still comes back with its name set and its
			// sign null.
			while (cursor.moveToNext()) {
				record.setName(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
				record.setSource(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
				record.setSign(
						cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))).toLowerCase(Locale.getDefault()));
			}
		} catch (SecurityException e) {
			Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""), e);
			throw e;
		} catch (Exception e) {
			Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""), e);
		} finally {
			// Runs on every exit path after a cursor was obtained, so the cursor is closed even
			// when an exception is rethrown.
			if (cursor != null) {
				cursor.close();
			}
		}
		// The name alone decides whether a record counts as found; a record with a name but no
		// sign is still returned.
		return record.getName() == null ? null : record;
	}

	/**
	 * A null record from queryRecord (no cursor or no name) makes this return true, and a
	 * SecurityException makes it return false. Only a found record is tested for the marker, and a
	 * null sign then gives false.
	 */
	public static boolean hasMarker(Context context) {
		try {
			ProviderRecord record = queryRecord(context);
			if (record != null) {
				return record.getSign() != null && record.getSign().contains(StringDecoder.decode(""));
			}
		} catch (SecurityException e) {
			Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""), e);
			return false;
		}
		return true;
	}

	private static Cursor queryDefault(Context context) {
		return context.getContentResolver().query(uriPrimary, null, null, null, null);
	}

	// Tries the provider matching the reported version first, then the other one, then the default one.
	private static Cursor queryPreferred(Context context) {
		Cursor cursor;
		// A version of 0 tries the secondary URI before the tertiary one. Any other value,
		// including -1 from a failed reflection call, tries the tertiary URI first.
		if (SourceSelector.getSelectedSource().getVersion() == 0) {
			cursor = querySecondary(context);
			if (cursor == null) {
				cursor = queryTertiary(context);
			}
		} else {
			cursor = queryTertiary(context);
			if (cursor == null) {
				cursor = querySecondary(context);
			}
		}
		// If both alternates return null, the primary URI is queried, so this can only return null
		// when all three queries do.
		return cursor == null ? queryDefault(context) : cursor;
	}

	private static Cursor queryTertiary(Context context) {
		return context.getContentResolver().query(uriTertiary, null, null, null, null);
	}

	private static Cursor querySecondary(Context context) {
		return context.getContentResolver().query(uriSecondary, null, null, null, null);
	}
}
