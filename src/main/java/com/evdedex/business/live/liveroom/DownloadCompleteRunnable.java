/*
 * Runs on the UI thread once a sticker file is saved, passing its path with the stored duration
 * and front flag to enqueueSticker.
 */
package com.evdedex.business.live.liveroom;

class DownloadCompleteRunnable implements Runnable {

	final DownloadListener2 listener;
	final String filePath;

	DownloadCompleteRunnable(DownloadListener2 downloadListener, String s) {
		listener = downloadListener;
		filePath = s;
	}

	@Override
	public void run() {
		StickerDownloadCallback callback = listener.stickerCallback;
		callback.presenter.enqueueSticker(filePath, callback.duration, callback.front);
	}
}
