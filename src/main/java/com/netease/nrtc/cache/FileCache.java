/*
 * Loads a cache's entries from a source file through the owner's parser and keeps a serialized
 * copy beside it, so later loads can skip parsing. refresh runs from the constructor and on later
 * calls, adding one section of the parsed map as defaults, so reload must follow before getValue
 * sees them. The copy is reused only while its stored timestamp equals the source file's
 * modification time. Otherwise the file is parsed again and the copy rewritten. I/O and
 * deserialization failures are logged rather than thrown.
 */
package com.netease.nrtc.cache;

import android.os.SystemClock;

import com.netease.nrtc.device.parser.CacheContext;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;
import com.dralefen.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class FileCache extends CacheBase {
    private final CacheContext owner;
    private final String path;
    private final String name;

    FileCache(String path, CacheKey key) {
        super(key);
        this.path = path;
        this.owner = key.owner;
        this.name = key.name;
        // Runs last because refresh reads owner, path and name; the super constructor has already
        // rejected a null key.
        this.refresh();
    }

    public void refresh() {
        if (this.owner == null) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode(""));
        } else if (StringUtils.isBlank(this.path)) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode(""));
        } else {
            long startTime = SystemClock.elapsedRealtime();
            File sourceFile = new File(this.path);
            if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead()) {
                File parentDir = sourceFile.getParentFile();
                // The copy sits in the source file's directory, named from the key name plus a
                // decoded suffix, so keys with the same name there share one copy.
                File cacheFile = new File(parentDir, this.name + StringDecoder.decode(""));
                if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                    ObjectInputStream input = null;
                    try {
                        input = new ObjectInputStream(new FileInputStream(cacheFile));
                        // Reads the same layout the write path below produces: a long with the
                        // source's modification time, then the parsed map.
                        long lastModified = input.readLong();
                        // The cached copy is only used while it matches the source file's timestamp
                        if (sourceFile.lastModified() == lastModified) {
                            Map cached = (Map) input.readObject();
                            if (cached != null) {
                                // Only the section under one fixed decoded key becomes defaults;
                                // other top-level entries are stored in the copy but not used.
                                Map section = (Map) cached.get(StringDecoder.decode(""));
                                if (section != null) {
                                    this.addEntries(section, false);
                                }
                            }

                            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime) + StringDecoder.decode(""));
                            // A timestamp mismatch skips this return and falls through to parsing,
                            // which overwrites the stale copy.
                            return;
                        }
                    } catch (IOException | ClassNotFoundException e) {
                        // A truncated or corrupt copy is deleted, then the source is parsed again
                        // below.
                        cacheFile.delete();
                        Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode("") + e.getMessage());
                    } finally {
                        StreamUtils.closeQuietly(input);
                    }
                }

                // Parse the source file and write a fresh cache stamped with its modification time
                ObjectOutputStream output = null;
                try {
                    Map<String, Object> parsed = this.owner.parseFile(this.path);
                    if (parsed != null) {
                        Map section = (Map) parsed.get(StringDecoder.decode(""));
                        if (section != null) {
                            this.addEntries(section, false);
                        }
                    }

                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }

                    output = new ObjectOutputStream(new FileOutputStream(cacheFile));
                    output.writeLong(sourceFile.lastModified());
                    // Writes the full parsed map, possibly null, after the timestamp, so the next
                    // matching read restores the same section.
                    output.writeObject(parsed);
                    output.flush();
                    Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime) + StringDecoder.decode(""));
                } catch (IOException e) {
                    Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode("") + e.getMessage());
                } finally {
                    StreamUtils.closeQuietly(output);
                }

            } else {
                // A missing, non-regular or unreadable source is only logged and adds no entries.
                Trace.e(StringDecoder.decode(""), StringDecoder.decode("") + this.name + StringDecoder.decode(""));
            }
        }
    }
}
