// Stand-in for the NetEase RTC engine (not served): one statistics section (audio, video or network) of a sample: its
// records in the order the engine took them, written to bytes and read back from bytes into the report's JSON.
package com.netease.nrtc.monitor.statistics.report;

import com.netease.nrtc.monitor.statistics.JsonFiller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SessionIdStore<T extends JsonFiller> {

    final Map<Integer, T> entries = new LinkedHashMap<>();

    protected abstract Class<T> valueClass();

    /** A new record for the engine to fill, kept until the section is cleared. */
    T snapshot() {
        try {
            T record = valueClass().newInstance();
            entries.put(entries.size(), record);
            return record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void clear() {
        entries.clear();
    }

    static byte[] toBytes(Collection<?> records) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(records));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Writes the records read from data into json, each under its place in the sample. The section's own records
     *  (current) were cleared by the reset before: a report holds only what was written. */
    static void fillJson(JSONObject json, Collection<?> current, byte[] data, int offset, int length)
            throws JSONException {
        List<?> records;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, offset, length))) {
            records = (List<?>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new JSONException("unreadable statistics: " + e);
        }
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = new JSONObject();
            ((JsonFiller) records.get(i)).fill(record);
            json.put(String.valueOf(i), record);
        }
    }
}
