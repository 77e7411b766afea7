package com.gartatia.tool;

import android.view.View;

/**
 * A util that used for filte repeated click action.
 */
public class ClickThrottle {

	/**
	 * Check if a view is clicked in time of rang
	 */
	public static boolean isFastClick(View view) {
		boolean result = false;
		Long times = (Long) view.getTag(R.id.tools_fast_click);
		if(times != null && System.currentTimeMillis() - times < 600) {
			result = true;
		} else {
			view.setTag(R.id.tools_fast_click, System.currentTimeMillis());
		}
		return result;
	}

	/**
	 * Check if a view is clicked in time of rang
	 */
	public static boolean isFastClick(View view, int latency_ms) {
		boolean result = false;
		Long times = (Long) view.getTag(R.id.tools_fast_click);
		if(times != null && System.currentTimeMillis() - times < latency_ms) {
			result = true;
		} else {
			view.setTag(R.id.tools_fast_click, System.currentTimeMillis());
		}
		return result;
	}
}
