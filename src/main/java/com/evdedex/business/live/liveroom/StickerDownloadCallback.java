/*
 * Handles the Retrofit reply for a sticker download. A successful body is written to disk on a new
 * thread by the presenter's FileDownloadTask, whose DownloadListener2 later queues the file with
 * the duration and front flag held here; other outcomes are only logged.
 */
package com.evdedex.business.live.liveroom;

import com.dralefen.StringDecoder;
import com.gartatia.tool.LogUtil;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StickerDownloadCallback implements Callback<ResponseBody> {

	final LiveRoomPresenter presenter;
	final int duration;
	final boolean front;

	StickerDownloadCallback(LiveRoomPresenter livePresenter, int i, boolean flag) {
		presenter = livePresenter;
		duration = i;
		front = flag;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> result) {
		if (result.isSuccessful()) {
			String fileName = "";
			HttpUrl url = call.request().url();
			if (url != null) {
				String urlString = url.toString();
				// Name is the URL tail past the last decoded delimiter.
				fileName = urlString.substring(urlString.lastIndexOf(StringDecoder.decode("")) + 1);
			}
			(new Thread(presenter.new FileDownloadTask(result, new DownloadListener2(this), fileName))).start();
		} else {
			LogUtil.logVerbose(StringDecoder.decode(""));
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable throwable) {
		LogUtil.logVerbose(throwable.getMessage());
	}
}
