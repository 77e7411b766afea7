/*
 * Holds per-session audio, video and network stats stores, each gated by an enable flag, and
 * converts a set of snapshots to Parcel bytes and back into JSON. serialize writes a record count,
 * then for each snapshot three sections in audio, video, network order, where a disabled section
 * is just a zero length. toJson unmarshals those bytes and reuses the session's one snapshot for
 * every record: it resets it, enables each section with a non-zero length and passes that
 * section's bytes to SessionIdStore.fillJson with a JSON object per kind. Reading must follow the
 * exact order of writing.
 */
package com.netease.nrtc.monitor.statistics.report;

import android.os.Parcel;
import android.util.LongSparseArray;

import com.dralefen.StringDecoder;
import com.netease.nrtc.monitor.statistics.report.model.AudioStats;
import com.netease.nrtc.monitor.statistics.report.model.NetworkStats;
import com.netease.nrtc.monitor.statistics.report.model.VideoStats;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsSnapshot {

	public long dataTicks;
	public long audioTicks;
	public long videoTicks;

	/**
	 * These flags only gate the private getters; the three holders exist from construction
	 * whatever the flags say.
	 */
	private boolean networkEnabled;
	private AudioStatsHolder audioStats;
	private VideoStatsHolder videoStats;
	private boolean audioEnabled;
	private NetworkStatsHolder networkStats;
	private boolean videoEnabled;

	/**
	 * Each holder ties the generic SessionIdStore to a concrete value class through valueClass.
	 */
	private static class VideoStatsHolder extends SessionIdStore<VideoStats> {

		@Override
		protected Class<VideoStats> valueClass() {
			return VideoStats.class;
		}
	}

	private static class AudioStatsHolder extends SessionIdStore<AudioStats> {

		@Override
		protected Class<AudioStats> valueClass() {
			return AudioStats.class;
		}
	}

	private static class NetworkStatsHolder extends SessionIdStore<NetworkStats> {

		@Override
		protected Class<NetworkStats> valueClass() {
			return NetworkStats.class;
		}
	}

	public StatisticsSnapshot() {
		this.audioStats = new AudioStatsHolder();
		this.videoStats = new VideoStatsHolder();
		this.networkStats = new NetworkStatsHolder();
	}

	/**
	 * Returns null while disabled, which writeStats turns into a zero-length section.
	 */
	private VideoStatsHolder getVideoStats() {
		if (!this.videoEnabled) {
			return null;
		}
		return this.videoStats;
	}

	private NetworkStatsHolder getNetworkStats() {
		if (!this.networkEnabled) {
			return null;
		}
		return this.networkStats;
	}

	private AudioStatsHolder getAudioStats() {
		if (!this.audioEnabled) {
			return null;
		}
		return this.audioStats;
	}

	public void enableVideo() {
		this.videoEnabled = true;
	}

	public void enableAudio() {
		this.audioEnabled = true;
	}

	/**
	 * Reads the store directly and ignores the enable flag.
	 */
	public VideoStats getVideoRecord() {
		return this.videoStats.snapshot();
	}

    public NetworkStats getNetworkRecord() {
        return this.networkStats.snapshot();
    }

    public AudioStats getAudioRecord() {
        return this.audioStats.snapshot();
    }

	/**
	 * Disables all three sections and clears their stores; a section stays off until enableAudio,
	 * enableVideo or setNetworkEnabled is called.
	 */
	public void reset() {
		this.videoEnabled = false;
		this.networkEnabled = false;
		this.audioEnabled = false;

		if (audioStats != null) {
			audioStats.clear();
		}

		if (videoStats != null) {
			videoStats.clear();
		}

		if (networkStats != null) {
			networkStats.clear();
		}
	}

	public void setNetworkEnabled(boolean enabled) {
		this.networkEnabled = enabled;
	}

	// A disabled section is written as a zero length.
	private static void writeStats(Parcel parcel, SessionIdStore stats) {
		if (stats == null) {
			parcel.writeInt(0);
		}
		else {
			// writeInt puts the byte count first and Parcel.writeByteArray adds its own length
			// before the bytes; readRecord reads the first count and createByteArray consumes the
			// second.
			byte[] bs = SessionIdStore.toBytes(stats.entries.values());
			parcel.writeInt(bs.length);
			parcel.writeByteArray(bs);
		}
	}

	/**
	 * The audio, video, network order here is the order readRecord expects.
	 */
	private static void writeRecord(Parcel parcel, StatisticsSnapshot record) {
		writeStats(parcel, record.getAudioStats());
		writeStats(parcel, record.getVideoStats());
		writeStats(parcel, record.getNetworkStats());
	}

	private static void readRecord(StatisticsSession session, Parcel parcel, JSONObject audio, JSONObject video,
								   JSONObject network) throws JSONException {
		StatisticsSnapshot snapshot = session.getSnapshot();
		snapshot.reset();
		// A non-zero length marks the section as present; enabling first makes getAudioStats
		// return the holder instead of null.
		if (parcel.readInt() != 0) {
			snapshot.enableAudio();
			byte[] data = parcel.createByteArray();
			if (snapshot.getAudioStats() != null) {
				SessionIdStore.fillJson(audio, snapshot.getAudioStats().entries.values(), data, 0, data.length);
			}
		}
		if (parcel.readInt() != 0) {
			snapshot.enableVideo();
			byte[] data = parcel.createByteArray();
			if (snapshot.getVideoStats() != null) {
				SessionIdStore.fillJson(video, snapshot.getVideoStats().entries.values(), data, 0, data.length);
			}
		}
		if (parcel.readInt() != 0) {
			snapshot.setNetworkEnabled(true);
			byte[] data = parcel.createByteArray();
			if (snapshot.getNetworkStats() != null) {
				SessionIdStore.fillJson(network, snapshot.getNetworkStats().entries.values(), data, 0, data.length);
			}
		}
	}

	/**
	 * Records are written in the LongSparseArray's index order; the keys themselves are not
	 * written.
	 */
	public static byte[] serialize(LongSparseArray<StatisticsSnapshot> snapshots) {
		int length = snapshots.size();
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(length);
		for (int i = 0; i < length; i++) {
			StatisticsSnapshot record = snapshots.valueAt(i);
			writeRecord(parcel, record);
		}

		// marshall returns the Parcel's contents as an array, and the Parcel goes back to the
		// pool, so it must not be used after recycle.
		byte[] b = parcel.marshall();
		parcel.recycle();
		return b;
	}

	public static void toJson(JSONObject json, StatisticsSession session, ByteBuffer bytes, int audios) throws JSONException {
		JSONObject audioJson = new JSONObject();
		JSONObject videoJson = new JSONObject();
		JSONObject networkJson = new JSONObject();

		Parcel parcel = Parcel.obtain();
		// Loads bytes from the buffer's array offset for its remaining count; setDataPosition(0)
		// rewinds so the first read is the record count.
		parcel.unmarshall(bytes.array(), bytes.arrayOffset(), bytes.remaining());
		parcel.setDataPosition(0);

		int size = parcel.readInt();
		// Every record is read into the same session snapshot, so its stores reflect the last
		// record while the three JSON objects collect data from all of them.
		for (int i = 0; i < size; i++) {
			readRecord(session, parcel, audioJson, videoJson, networkJson);
		}
		parcel.recycle();

		// Audio is appended only when audios is positive; video and network are always tried, and
		// appendJson skips any that came out empty.
		if (audios > 0) {
			appendJson(StringDecoder.decode(""), json, audioJson);
		}
		appendJson(StringDecoder.decode(""), json, videoJson);
		appendJson(StringDecoder.decode(""), json, networkJson);
	}

	private static void appendJson(String key, JSONObject json, JSONObject subJson) throws JSONException {
		// An empty sub-object adds nothing; otherwise it goes into the array under key, created on
		// first use.
		if (subJson.length() > 0) {
			JSONArray array = json.optJSONArray(key);
			if (array == null) {
				array = new JSONArray();
				json.put(key, array);
			}
			array.put(subJson);
		}
	}
}
