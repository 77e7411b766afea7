/*
 * Checks what StatisticsSnapshot writes into a report. The snapshot is serialised inside a
 * LongSparseArray under key 1. toJson then decodes those bytes into a JSONObject, along with a
 * fresh StatisticsSession and a count of audio samples. The tests count sections and fields rather
 * than reading values.
 */
package com.netease.nrtc.monitor.statistics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.util.LongSparseArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NrtcStatisticsSnapshotTest {

    // Section keys are hidden strings: every section is appended under "" at runtime.
    private static JSONObject report(StatisticsSnapshot snapshot, int audios) throws Exception {
        LongSparseArray<StatisticsSnapshot> samples = new LongSparseArray<>();
        samples.put(1L, snapshot);
        // These bytes, wrapped in a ByteBuffer, are all toJson sees of the snapshot.
        byte[] bytes = StatisticsSnapshot.serialize(samples);
        JSONObject json = new JSONObject();
        StatisticsSnapshot.toJson(json, new StatisticsSession(), ByteBuffer.wrap(bytes), audios);
        return json;
    }

    @Test
    public void snapshotReportsItsEnabledRecordsAndResetClearsThem() throws Exception {
        StatisticsSnapshot snapshot = new StatisticsSnapshot();
        snapshot.enableAudio();
        // Two audio records requested, so the one section holds two fields.
        snapshot.getAudioRecord();
        snapshot.getAudioRecord();
        snapshot.getVideoRecord(); // video not enabled: not written

        JSONArray sections = report(snapshot, 1).getJSONArray("");
        assertEquals(1, sections.length());
        assertEquals(2, sections.getJSONObject(0).length());

        // After reset the report is an empty object, without even an empty section array.
        snapshot.reset();
        assertEquals(0, report(snapshot, 1).length());
    }

    @Test
    public void audioIsLeftOutWithoutAudioSamples() throws Exception {
        StatisticsSnapshot snapshot = new StatisticsSnapshot();
        snapshot.enableAudio();
        snapshot.getAudioRecord();

        // With zero audio samples the audio section is dropped, although audio is enabled and a
        // record exists.
        assertFalse(report(snapshot, 0).has(""));
    }
}
