// Stand-in for the NetEase IM SDK internals (not served): an index record as a Lucene document and back (owner = record type, pair = data id, uuid = record id).
package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.util.BytesRef;

final class DocumentConverter {
    private DocumentConverter() {
    }

    static Document toDocument(NIMIndexRecord record) {
        Document doc = new Document();
        doc.add(new StringField(IndexFields.OWNER, String.valueOf(record.type), Field.Store.YES));
        doc.add(new StringField(IndexFields.PAIR, String.valueOf(record.dataid), Field.Store.YES));
        doc.add(new StringField(IndexFields.SUBTYPE, String.valueOf(record.subtype), Field.Store.YES));
        String id = record.id == null ? "" : record.id;
        doc.add(new StringField(IndexFields.UUID, id, Field.Store.YES));
        doc.add(new SortedDocValuesField(IndexFields.UUID, new BytesRef(id)));
        doc.add(new LongField(IndexFields.TIME, record.time, Field.Store.YES));
        doc.add(new NumericDocValuesField(IndexFields.TIME, record.time));
        doc.add(new TextField(IndexFields.CONTENT, record.content == null ? "" : record.content, Field.Store.YES));
        return doc;
    }

    static NIMIndexRecord toRecord(Document doc, ScoreDoc scoreDoc) {
        NIMIndexRecord record = toGroupRecord(doc, 1);
        record.doc = scoreDoc;
        return record;
    }

    /** A record of a group (one session's hits), count being the group's hits. */
    static NIMIndexRecord toGroupRecord(Document doc, int count) {
        NIMIndexRecord record = new NIMIndexRecord();
        record.type = parse(doc.get(IndexFields.OWNER));
        record.dataid = parse(doc.get(IndexFields.PAIR));
        record.subtype = parse(doc.get(IndexFields.SUBTYPE));
        record.id = doc.get(IndexFields.UUID);
        record.time = doc.getField(IndexFields.TIME).numericValue().longValue();
        record.content = doc.get(IndexFields.CONTENT);
        record.count = count;
        return record;
    }

    private static long parse(String value) {
        return value == null ? 0L : Long.parseLong(value);
    }
}
