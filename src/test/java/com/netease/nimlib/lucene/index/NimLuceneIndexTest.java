/*
 * Builds a Lucene index on disk under the app's files directory. It checks that paged search
 * matches word prefixes and Chinese phrases, stays within one owner and puts the newest record
 * first. It also checks the group count returned by grouped search.
 */
package com.netease.nimlib.lucene.index;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimLuceneIndexTest {

    /**
     * Puts the owner in the record's type field and reuses the time as dataid, so each test record
     * gets a distinct dataid.
     */
    private static NIMIndexRecord record(long owner, String id, String content, long time) {
        NIMIndexRecord r = new NIMIndexRecord();
        r.type = owner;
        r.dataid = time;
        r.id = id;
        r.content = content;
        r.time = time;
        return r;
    }

    /** Word prefixes and CJK phrases find an owner's messages, newest first; other owners' stay out. */
    @Test
    public void searchFindsTheOwnersMessagesNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        LuceneIndexManager index = new LuceneIndexManager(app, new File(app.getFilesDir(), "index").getPath());
        index.addDocuments(Arrays.asList(
                record(1, "bob", "hello world", 1000),
                record(1, "carol", "你好 hello", 2000),
                record(1, "carol", "goodbye", 3000),
                record(2, "dan", "hello", 4000)));

        // For owner 1, the prefix hel matches the records at 2000 and 1000; goodbye and dan's
        // owner 2 record drop out, so carol (2000) comes before bob (1000).
        List<NIMIndexRecord> hits = index.searchPaged(1, "hel", null, 10);
        assertEquals(2, hits.size());
        assertEquals("carol", hits.get(0).id);
        assertEquals("bob", hits.get(1).id);

        List<NIMIndexRecord> cjk = index.searchPaged(1, "你好", null, 10);
        assertEquals(1, cjk.size());
        assertEquals("你好 hello", cjk.get(0).content);

        List<NIMIndexRecord> groups = index.searchGrouped(1, "hello", 10);
        assertEquals(2, groups.size());
        index.close();
    }
}
