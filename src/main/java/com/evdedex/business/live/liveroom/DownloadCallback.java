package com.evdedex.business.live.liveroom;

/**
 * Progress of a sticker file written to disk by LiveRoomPresenter.
 */
interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onComplete(String filePath);

    void onError(String errorMsg);
}
