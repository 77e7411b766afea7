/*
 * Receives the result of writing a sticker file. Start and progress are ignored, errors are
 * logged, and completion posts a DownloadCompleteRunnable to the UI thread, so queueing happens
 * there.
 */
package com.evdedex.business.live.liveroom;

import com.netease.yunxin.base.thread.ThreadUtils;
import com.gartatia.tool.LogUtil;

class DownloadListener2 implements DownloadCallback {

	final StickerDownloadCallback stickerCallback;

	DownloadListener2(StickerDownloadCallback livePresenter1) {
		stickerCallback = livePresenter1;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int i) {
	}

	@Override
	public void onComplete(String filePath) {
		ThreadUtils.runOnUiThread(new DownloadCompleteRunnable(this, filePath));
	}

	@Override
	public void onError(String errorMsg) {
		LogUtil.logVerbose(errorMsg);
	}
}
