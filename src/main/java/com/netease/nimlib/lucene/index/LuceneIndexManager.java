/*
 * Keeps an on-disk Lucene full-text index of NIMIndexRecord items and answers keyword searches
 * over it. The constructor opens one directory, one IndexWriter wrapped by a TrackingIndexWriter
 * for every add and delete, and a SearcherManager built on that same writer so that searches can
 * see recent changes. Each mutation that reaches the writer commits in a finally block. Searches
 * build their query through buildQuery, which filters by owner and optionally by uuid and requires
 * every tokenized term to match. Each search acquires a searcher and releases it in finally. A
 * per-owner SharedPreferences long holds a sync timestamp that addRecords, deleteAll and
 * deleteById update.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.search.highlight.TextTokenizer;
import com.netease.nimlib.search.model.NIMIndexRecord;
import com.netease.nimlib.util.log.NimLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import java.nio.file.Paths;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.store.FSDirectory;

/**
 * 实现lucene机制的全文索引
 */
public final class LuceneIndexManager {

    /**
     * Tag passed to every log call in this class.
     */
    private final String logTag = StringDecoder.decode("");

    /**
     * Preference key under which the sync timestamp is stored in each owner's preferences file.
     */
    private final String prefKey = StringDecoder.decode("");

    /**
     * Used only to open the per-owner SharedPreferences.
     */
    private final Context context;

    // 索引
    private final String indexPath;

    // 检索
    private final int defaultGroupLimit = 1000;

    /**
     * Used by searchPaged, searchAfterOffset and searchAfterRecord when the caller passes a
     * pageSize of zero or less; countPages substitutes Integer.MAX_VALUE instead.
     */
    private final int defaultPageSize = 10000;

    private final boolean debugMode = false;

    private final boolean forceCommit = false;

    /**
     * Opened in openIndex and closed in close; it stays null if opening failed.
     */
    private org.apache.lucene.store.Directory directory;

    /**
     * The single writer behind all mutations and, through the SearcherManager, behind all
     * searches.
     */
    private IndexWriter indexWriter;

    /**
     * All adds and deletes go through this wrapper rather than through indexWriter directly.
     */
    private TrackingIndexWriter trackingWriter;

    /**
     * Hands out near-real-time searchers; every acquire must be paired with a release.
     */
    private ReferenceManager<IndexSearcher> searcherManager;


    /**
     * The index is opened right away, and failures are only logged. The object is therefore
     * constructed even when the index could not be opened, and in that case its Lucene fields stay
     * null.
     */
    public LuceneIndexManager(Context context, String indexPath) {
        this.context = context;
        this.indexPath = indexPath;

        openIndex();
    }

    /**
     * 是否支持
     */
    public static boolean isSupported() {
        // Compares the running API level against ICE_CREAM_SANDWICH (API 14).
        int sdk = Build.VERSION.SDK_INT;
        return sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    private void openIndex() {
        try {
            // The order is required: the writer needs the directory, the tracking wrapper needs
            // the writer, and the SearcherManager needs the writer. Passing true for
            // applyAllDeletes makes refreshed searchers reflect uncommitted adds and deletes.
            directory = FSDirectory.open(Paths.get(indexPath));
            indexWriter = new IndexWriter(directory, new IndexWriterConfig(newAnalyzer()));
            trackingWriter = new TrackingIndexWriter(indexWriter);
            searcherManager = new SearcherManager(indexWriter, true, new SearcherFactory());
            NimLog.logWarn(logTag, StringDecoder.decode("") + indexPath);
        } catch (Throwable e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        }
    }

    /**
     * Swallows IOException and every other Throwable after logging them. The mutation methods call
     * it from finally, and this keeps a failed commit from replacing their own return value.
     */
    private void commitQuietly() {
        try {
            indexWriter.commit();
        } catch (IOException e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } catch (Throwable e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        }
    }

    /**
     * Sorts hits by the TIME field read as a long, with reverse set to true, so the newest
     * document comes first.
     */
    private Sort newSort() {
        return new Sort(new SortField(IndexFields.TIME, SortField.Type.LONG, true));
    }

    /**
     * Used only for the writer. Queries are assembled by hand from TermQuery, PrefixQuery and
     * PhraseQuery objects and are never run through this analyzer.
     */
    private Analyzer newAnalyzer() {
        return new org.apache.lucene.analysis.a.a();
    }

    /**
     * Pending changes are committed before the writer is closed. Any failure stops the remaining
     * steps and is only logged.
     */
    public void close() {
        try {
            indexWriter.commit();
            indexWriter.close();
            directory.close();
            searcherManager.close();
            NimLog.logWarn(logTag, StringDecoder.decode(""));
        } catch (Throwable e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        }
    }

    /**
     * 获取 IndexSearcher 使用完成后需要调用 release
     */
    public IndexSearcher acquireSearcher() {
        IndexSearcher indexSearcher = null;
        try {
            // maybeRefresh runs before acquire so that the returned searcher includes writes made
            // since the last refresh. Refresh or acquire failures are logged.
            searcherManager.maybeRefresh();
            indexSearcher = searcherManager.acquire();
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        }

        // On failure the method returns null, and callers still pass that value to release in
        // their finally blocks.
        if (indexSearcher == null) {
            NimLog.logTrace(logTag, StringDecoder.decode(""));
        }

        return indexSearcher;
    }

    /**
     * Removes every document for all owners and resets the sync point stored for owner 65536 to 0.
     * The commit runs whether or not the delete succeeded.
     */
    public final boolean deleteAll() {
        boolean success = false;
        try {
            trackingWriter.deleteAll();
            setSyncPoint(65536L, 0);
            success = true;
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            commitQuietly();
        }

        if (success) {
            NimLog.logTrace(logTag, StringDecoder.decode(""));
        }
        return success;
    }

    /**
     * Returns 0 when no timestamp has been stored for this owner.
     */
    public final long getSyncPoint(long owner) {
        return readPref(owner, prefKey, 0);
    }

    public final void setSyncPoint(long owner, long timestamp) {
        writePref(owner, prefKey, timestamp);
    }

    /**
     * Reads the stored long from the preferences file chosen by prefs.
     */
    private long readPref(long owner, String key, long defaultValue) {
        return prefs(owner).getLong(key, defaultValue);
    }

    /**
     * Uses one preferences file per combination of upper-cased app key and owner, so owners never
     * share a sync point. A decoded constant stands in when NimCore has no app key.
     */
    private SharedPreferences prefs(long owner) {
        String appKey = NimCore.getAppKey() != null ? NimCore.getAppKey() : StringDecoder.decode("");
        return context.getSharedPreferences(StringDecoder.decode("") + appKey.toUpperCase() + StringDecoder.decode("") + owner, Context.MODE_PRIVATE);
    }

    /**
     * A null or empty list returns true without touching the index or the sync point. The sync
     * point for owner 65536 moves to time only when addDocuments reports success; otherwise it
     * keeps its previous value.
     */
    public boolean addRecords(long time, List<NIMIndexRecord> recordList) {
        if (recordList == null || recordList.isEmpty()) {
            return true;
        }

        boolean added = addDocuments(recordList);
        if (added) {
            setSyncPoint(65536L, time);
        } else {
            NimLog.logTrace(logTag, StringDecoder.decode("") + time + StringDecoder.decode(""));
        }

        return added;
    }

    /**
     * apply() persists asynchronously, but the new value is visible to later reads in the same
     * process right away.
     */
    private void writePref(long owner, String key, long timestamp) {
        SharedPreferences.Editor editor = prefs(owner).edit();
        editor.putLong(key, timestamp);
        editor.apply();
    }

    /**
     * Records that fail isIndexable are skipped silently and still count toward success. For
     * example, with three records where the second has empty content, two documents are added and
     * the method returns true. If an add throws, the documents added before it are still committed
     * by the finally block, and the method returns false.
     */
    public final boolean addDocuments(Collection<NIMIndexRecord> recordList) {
        boolean success = false;
        if (recordList == null || recordList.isEmpty()) {
            return true;
        }

        try {
            for (NIMIndexRecord record : recordList) {
                if (isIndexable(record)) {
                    trackingWriter.addDocument(DocumentConverter.toDocument(record));
                }
            }
            success = true;
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            commitQuietly();
        }

        return success;
    }

    public final boolean deleteByPair(long owner, long pair) {
        boolean success = false;

        try {
            // Both terms use the decimal string form of the numbers, so pair 42 matches the term
            // "42" exactly. With both clauses set to MUST, only documents that carry both values
            // are deleted.
            TermQuery recordsQuery = new TermQuery(new Term(IndexFields.PAIR, String.valueOf(pair)));
            TermQuery ownerQuery = new TermQuery(new Term(IndexFields.OWNER, String.valueOf(owner)));

            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(recordsQuery, BooleanClause.Occur.MUST);
            builder.add(ownerQuery, BooleanClause.Occur.MUST);
            BooleanQuery query = builder.build();

            trackingWriter.deleteDocuments(query);
            success = true;
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            commitQuietly();
        }

        if (success) {
            NimLog.logTrace(logTag, StringDecoder.decode(""));
        }
        return success;
    }

    /**
     * Records that are null or have null or empty content are left out of the index.
     */
    private boolean isIndexable(NIMIndexRecord record) {
        if (record == null) {
            return false;
        }

        if (TextUtils.isEmpty(record.content)) {
            return false;
        }

        return true;
    }

    /**
     * Deletes the documents whose UUID field equals uuid and whose OWNER field equals owner. Both
     * conditions are required.
     */
    public final boolean deleteByContent(long owner, String uuid) {
        boolean success = false;

        try {
            TermQuery uuidQuery = new TermQuery(new Term(IndexFields.UUID, uuid));
            TermQuery ownerQuery = new TermQuery(new Term(IndexFields.OWNER, String.valueOf(owner)));

            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(uuidQuery, BooleanClause.Occur.MUST);
            builder.add(ownerQuery, BooleanClause.Occur.MUST);
            BooleanQuery query = builder.build();

            trackingWriter.deleteDocuments(query);
            success = true;
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            commitQuietly();
        }

        if (success) {
            NimLog.logTrace(logTag, StringDecoder.decode(""));
        }
        return success;
    }

    public final boolean deleteById(long owner) {
        boolean success = false;

        try {
            // Removes every document of this owner regardless of uuid. Only owner 65536 also has
            // its sync point reset to 0.
            trackingWriter.deleteDocuments(new Term(IndexFields.OWNER, String.valueOf(owner)));
            if (65536L == owner) {
                setSyncPoint(65536L, 0);
            }
            success = true;
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            commitQuietly();
        }

        if (success) {
            NimLog.logTrace(logTag, StringDecoder.decode(""));
        }
        return success;
    }

    public final boolean deleteInRange(long owner, String uuid, long min, long max) {
        boolean success = false;

        try {
            TermQuery uuidQuery = new TermQuery(new Term(IndexFields.UUID, uuid));
            TermQuery ownerQuery = new TermQuery(new Term(IndexFields.OWNER, String.valueOf(owner)));
            // Both bounds are exclusive. For example, min 100 and max 200 delete only documents
            // whose TIME is from 101 to 199 and that also match the uuid and the owner.
            NumericRangeQuery<Long> timestampQuery = NumericRangeQuery.newLongRange(IndexFields.TIME, min, max, false, false);

            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(uuidQuery, BooleanClause.Occur.MUST);
            builder.add(ownerQuery, BooleanClause.Occur.MUST);
            builder.add(timestampQuery, BooleanClause.Occur.MUST);
            BooleanQuery query = builder.build();

            trackingWriter.deleteDocuments(query);
            success = true;
        } catch (Throwable e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            commitQuietly();
        }

        if (success) {
            NimLog.logTrace(logTag, StringDecoder.decode(""));
        }
        return success;
    }

    /**
     * Rounds up the division of the hit count by the page size. For example, 25 hits with pageSize
     * 10 give 25 / 10 = 2 with a remainder, so 3 pages. Zero hits give 0 pages. A pageSize of zero
     * or less becomes Integer.MAX_VALUE, which yields 1 page whenever there is at least one hit.
     */
    public synchronized int countPages(long owner, String queryString, String uuid, int pageSize) {
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }

        int total = countHits(owner, queryString, uuid);
        int pages = 0;

        if (total % pageSize == 0) {
            pages = total / pageSize;
        } else {
            pages = (total / pageSize) + 1;
        }

        return pages;
    }

    /**
     * The query string is trimmed before tokenizing. The uuid and owner clauses use FILTER, so
     * they restrict matches without affecting scoring. A null uuid searches across all uuids of
     * the owner.
     */
    private BooleanQuery buildQuery(long owner, String queryString, String uuid) throws ParseException {
        queryString = queryString.trim();
        BooleanQuery.Builder builder = new BooleanQuery.Builder();
        BooleanQuery query;

        if (uuid != null) {
            TermQuery uuidQuery = new TermQuery(new Term(IndexFields.UUID, uuid));
            builder.add(uuidQuery, BooleanClause.Occur.FILTER);
        }

        TermQuery ownerQuery = new TermQuery(new Term(IndexFields.OWNER, String.valueOf(owner)));
        builder.add(ownerQuery, BooleanClause.Occur.FILTER);

        List<Pair<String, Boolean>> tokens = TextTokenizer.getInstance().tokenize(queryString);
        for (Pair<String, Boolean> pair : tokens) {
            // Tokens whose flag is true become exact character phrases. All other tokens become
            // prefix matches on CONTENT. Every token is added as MUST, so a document must satisfy
            // all of them.
            if (pair.second) {
                PhraseQuery phraseQuery = phraseQuery(pair.first);
                builder.add(phraseQuery, BooleanClause.Occur.MUST);
            } else {
                PrefixQuery prefixQuery = new PrefixQuery(new Term(IndexFields.CONTENT, pair.first));
                builder.add(prefixQuery, BooleanClause.Occur.MUST);
            }
        }

        query = builder.build();
        return query;
    }

    /**
     * 分组搜索
     */
    public synchronized List<NIMIndexRecord> searchGrouped(long owner, String queryString, int groupLimit) {
        // A groupLimit of zero or less falls back to 1000 groups.
        if (groupLimit <= 0) {
            groupLimit = defaultGroupLimit;
        }

        Sort sort = newSort();
        // Groups hits by UUID. Groups are ordered by their newest document, and a limit of one
        // document per group returns only that newest hit. Scores are turned off because ordering
        // comes from TIME.
        GroupingSearch groupingSearch = new GroupingSearch(IndexFields.UUID);
        groupingSearch.setGroupSort(sort);
        groupingSearch.setSortWithinGroup(sort);
        groupingSearch.setGroupDocsLimit(1);
        groupingSearch.setFillSortFields(true);
        groupingSearch.setCachingInMB(16.0, true);
        groupingSearch.setIncludeScores(false);
        groupingSearch.setIncludeMaxScore(false);

        List<NIMIndexRecord> result = new ArrayList<>();
        IndexSearcher indexSearcher = acquireSearcher();

        try {
            NimLog.logWarn(logTag, StringDecoder.decode("") + queryString);

            // A null uuid is passed, so groups can come from any uuid belonging to the owner.
            BooleanQuery query = buildQuery(owner, queryString, null);
            // Starts at group offset 0 and returns up to groupLimit groups. Each returned record
            // carries its group's totalHits, so a caller sees one record per uuid together with
            // that uuid's match count.
            for (GroupDocs groupDocs : groupingSearch.search(indexSearcher, query, 0, groupLimit).groups) {
                for (ScoreDoc scoreDoc : groupDocs.scoreDocs) {
                    result.add(DocumentConverter.toGroupRecord(indexSearcher.doc(scoreDoc.doc), groupDocs.totalHits));
                }
            }
        } catch (ParseException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + queryString + StringDecoder.decode("") + e.getMessage(), e);
        } catch (IOException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + queryString + StringDecoder.decode("") + e.getMessage(), e);
        } finally {
            try {
                searcherManager.release(indexSearcher);
            } catch (IOException e) {
                NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * 根据检索条件匹配， 分页
     */
    public synchronized List<NIMIndexRecord> searchPaged(long owner, String queryString, String uuid, int pageSize) {
        if (pageSize <= 0) {
            pageSize = defaultPageSize;
        }
        Sort sort = newSort();
        List<NIMIndexRecord> result = null;
        IndexSearcher indexSearcher = acquireSearcher();

        try {
            NimLog.logWarn(logTag, StringDecoder.decode("") + queryString);
            BooleanQuery query = buildQuery(owner, queryString, uuid);
            // Returns only the first pageSize hits, newest first, and computes neither document
            // scores nor the max score.
            TopDocs topDocs = indexSearcher.search(query, pageSize, sort, false, false);

            // The list is sized by totalHits, which can be larger than the number of scoreDocs
            // actually added. If any exception is caught, the result stays null.
            result = new ArrayList<>(topDocs.totalHits);
            for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
                result.add(DocumentConverter.toRecord(indexSearcher.doc(scoreDoc.doc), scoreDoc));
            }
        } catch (ParseException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } catch (IOException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } finally {
            try {
                searcherManager.release(indexSearcher);
            } catch (IOException e) {
                NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * 可以通过跳过page的方式进行搜索
     */
    public synchronized List<NIMIndexRecord> searchAfterOffset(long owner, String queryString, String uuid, int page, int pageSize) {
        // Pages are 1-based, and a page value of zero or less is treated as the first page.
        if (page <= 0) {
            page = 1;
        }
        if (pageSize <= 0) {
            pageSize = defaultPageSize;
        }

        List<NIMIndexRecord> result = null;

        Sort sort = newSort();
        IndexSearcher indexSearcher = acquireSearcher();

        try {
            NimLog.logWarn(logTag, StringDecoder.decode("") + queryString + StringDecoder.decode("") + page + StringDecoder.decode("") + pageSize);

            BooleanQuery query = buildQuery(owner, queryString, uuid);
            // Runs two searches: one to find the last hit of the preceding pages, and one to fetch
            // the next pageSize hits after it. For example, page 3 with pageSize 20 uses the 40th
            // hit as the anchor and returns hits 41 to 60.
            ScoreDoc afterDoc = findAfterDoc(page, pageSize, query, sort, indexSearcher);
            TopDocs topDocs = indexSearcher.searchAfter(afterDoc, query, pageSize, sort, false, false);

            result = toRecords(topDocs, indexSearcher);
        } catch (ParseException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } catch (IOException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } finally {
            try {
                searcherManager.release(indexSearcher);
            } catch (IOException e) {
                NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
            }
        }

        return result;

    }

    /**
     * 从上一条记录之后开始搜索
     */
    public synchronized List<NIMIndexRecord> searchAfterRecord(long owner, String queryString, String uuid, NIMIndexRecord previous, int pageSize) {
        if (pageSize <= 0) {
            pageSize = defaultPageSize;
        }

        Sort sort = newSort();
        // The anchor is the ScoreDoc kept in the previous record's doc field. A null previous
        // record or a null doc starts from the newest hit. The anchor only makes sense with the
        // same query and sort that produced it.
        ScoreDoc afterDoc = previous == null || previous.doc == null ? null : (ScoreDoc) previous.doc;
        List<NIMIndexRecord> result = null;
        IndexSearcher indexSearcher = acquireSearcher();

        try {
            NimLog.logWarn(logTag, StringDecoder.decode("") + queryString);
            BooleanQuery query = buildQuery(owner, queryString, uuid);
            // Uses the same TIME sort as searchAfterOffset, so pages follow one another in
            // newest-first order.
            TopDocs topDocs = indexSearcher.searchAfter(afterDoc, query, pageSize, sort, false, false);

            result = toRecords(topDocs, indexSearcher);
        } catch (ParseException e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } catch (IOException e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } finally {

            try {
                searcherManager.release(indexSearcher);
            } catch (IOException e) {
                NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * Returns 0 both when nothing matches and when the search fails. Because Integer.MAX_VALUE is
     * passed as the hit limit, all matches are collected.
     */
    public synchronized int countHits(long owner, String queryString, String uuid) {
        int count = 0;

        IndexSearcher indexSearcher = acquireSearcher();
        try {
            BooleanQuery query = buildQuery(owner, queryString, uuid);
            TopDocs topDocs = indexSearcher.search(query, Integer.MAX_VALUE);
            count = topDocs.totalHits;
            Log.i(logTag, StringDecoder.decode("") + topDocs.totalHits);
        } catch (ParseException e) {
            e.printStackTrace();
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } catch (IOException e) {
            NimLog.logWarnWithThrowable(logTag, StringDecoder.decode(""), e);
        } finally {

            try {
                searcherManager.release(indexSearcher);
            } catch (IOException e) {
                NimLog.logWarnWithThrowable(logTag, StringDecoder.decode("") + e.getMessage(), e);
            }
        }

        return count;
    }

    /**
     * Returns null for page 1, so searchAfter starts from the newest hit.
     */
    private ScoreDoc findAfterDoc(int page, int pageSize, BooleanQuery query, Sort sort, IndexSearcher indexSearcher) throws IOException {
        ScoreDoc result = null;

        if (page == 1) {
            return null;
        }

        int offset = (page - 1) * pageSize;
        // Collects only the first offset hits. offset is (page - 1) * pageSize, so page 2 with
        // pageSize 20 needs 20 hits.
        TopDocs tempTopDocs = indexSearcher.search(query, offset, sort, false, false);

        int totalHits = tempTopDocs.totalHits;
        // When fewer hits exist than the offset, the last hit becomes the anchor, so the following
        // searchAfter returns an empty page. For example, with 25 hits, page 3 and pageSize 20,
        // the offset is 40, afterHit becomes 25, and scoreDocs[24] is chosen.
        int afterHit = offset > totalHits ? totalHits : offset;
        // 没有任何命中时从头开始，结果为空
        if (afterHit <= 0) {
            return null;
        }

        result = tempTopDocs.scoreDocs[afterHit - 1];

        return result;
    }

    /**
     * Returns null only when topDocs is null. Each record is built from the stored document
     * together with its ScoreDoc, which is the value searchAfterRecord later reads back from a
     * record's doc field.
     */
    private List<NIMIndexRecord> toRecords(TopDocs topDocs, IndexSearcher indexSearcher) throws IOException {
        if (topDocs == null) {
            return null;
        }

        List<NIMIndexRecord> result = new ArrayList<>(topDocs.scoreDocs.length);
        for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
            result.add(DocumentConverter.toRecord(indexSearcher.doc(scoreDoc.doc), scoreDoc));
        }

        return result;
    }

    /**
     * Each character of the token becomes its own CONTENT term at consecutive positions, and slop
     * 0 requires them to appear adjacent and in order. For example, "ab" matches the term "a"
     * immediately followed by the term "b".
     */
    private PhraseQuery phraseQuery(String queryString) {
        PhraseQuery.Builder builder = new PhraseQuery.Builder();
        builder.setSlop(0);

        for (int i = 0, len = queryString.length(); i < len; i++) {
            builder.add(new Term(IndexFields.CONTENT, "" + queryString.charAt(i)));
        }
        PhraseQuery query = builder.build();
        return query;
    }
}
