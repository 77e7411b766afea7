/*
 * Stores and reads per-session records of type f, each holding an id, two int flags and two longs,
 * in the main database from DatabaseManager. The single-record setters b(String, boolean) and
 * a(String, boolean) load any existing record through a(String), change one flag and write the
 * record back through the batched writer a(List), so the other fields are kept. Reads go through
 * b(String), which maps cursor columns by position onto f, so its column order must match the
 * value order written in a(List). All SQL text comes from StringDecoder templates filled by
 * String.format.
 */
package com.netease.nimlib.r;

import android.database.Cursor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.schema.MainDatabaseHelper;
import com.netease.nimlib.schema.base.SqlStringUtils;

import java.util.ArrayList;
import java.util.List;

public class c
{
  public static f a(String id)
  {
    // The record is returned only when the query yields exactly one row; zero or several rows give
    // null.
    ArrayList sessions = b(String.format(StringDecoder.decode(""), new Object[] { d(), StringDecoder.decode(""), SqlStringUtils.escapeSqlString(id) }));
    if ((sessions != null) && (sessions.size() == 1)) {
      return (f)sessions.get(0);
    }
    return null;
  }
  
  public static ArrayList<String> b()
  {
    return c(StringDecoder.decode(""));
  }
  
  public static void b(String id, boolean isTop)
  {
    f session = a(id);
    if (session == null)
    {
      // With no stored record, the new one gets this flag, a zero second flag and zero for both
      // longs.
      session = new f(id, isTop ? 1 : 0, 0, 0L, 0L);
    }
    else
    {
      // An existing record keeps its second flag and both longs, and only this flag changes.
      session.a(isTop ? 1 : 0);
    }
    List<f> list = new ArrayList(1);
    list.add(session);
    a(list);
  }
  
  private static String d()
  {
    return StringDecoder.decode("");
  }
  
  private static ArrayList<String> c(String column)
  {
    String sql = String.format(StringDecoder.decode(""), new Object[] { StringDecoder.decode(""), column });
    Cursor sqlCursor = e().rawQuery(sql);
    // A null cursor yields an empty list rather than null, so callers can iterate without a null
    // check.
    if (sqlCursor == null) {
      return new ArrayList(0);
    }
    ArrayList<String> result = new ArrayList(sqlCursor.getCount());
    // Only column 0 of each row is read.
    while (sqlCursor.moveToNext()) {
      result.add(sqlCursor.getString(0));
    }
    if (!sqlCursor.isClosed()) {
      sqlCursor.close();
    }
    return result;
  }
  
  public static void a(List<f> sessions)
  {
    String  base = StringDecoder.decode("") + d() + StringDecoder.decode("");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < sessions.size(); i++)
    {
      f session = (f)sessions.get(i);
      // sb is empty at the start of each statement, including right after a flush, so every
      // statement's first row gets the first-row piece and later rows get the other separator.
      if (sb.length() == 0) {
        sb.append(StringDecoder.decode(""));
      } else {
        sb.append(StringDecoder.decode(""));
      }
      sb.append(SqlStringUtils.escapeSqlString(session.a()));
      sb.append(StringDecoder.decode(""));
      // Booleans are written as 1 or 0, matching the getInt reads in b(String).
      sb.append(session.b() ? 1 : 0);
      sb.append(StringDecoder.decode(""));
      sb.append(session.c() ? 1 : 0);
      sb.append(StringDecoder.decode(""));
      sb.append(session.d());
      sb.append(StringDecoder.decode(""));
      sb.append(session.e());
      sb.append(StringDecoder.decode(""));
      // execute in batches so a single statement does not grow too large
      if (sb.length() > 10000)
      {
        // The batch is flushed once the value text passes 10000 characters, and a fresh builder
        // starts under the same base prefix; rows of about 120 characters flush after the 84th
        // row.
        e().execSql(base + sb);
        sb = new StringBuilder();
      }
    }
    // This sends the leftover rows, and an empty list writes nothing.
    if (sb.length() > 0) {
      e().execSql(base + sb);
    }
  }
  
  public static void c()
  {
    // This runs one fixed statement that takes no caller input.
    String sql = String.format(StringDecoder.decode(""), StringDecoder.decode(""));
    e().execSql(sql);
  }
  
  private static MainDatabaseHelper e()
  {
    return DatabaseManager.getInstance().getMainHelper();
  }
  
  public static ArrayList<String> a()
  {
    return c(StringDecoder.decode(""));
  }
  
  public static void a(String id, boolean isMute)
  {
    f session = a(id);
    if (session == null)
    {
      // With no stored record, the new one gets a zero first flag, this mute value and zero for
      // both longs.
      session = new f(id, 0, isMute ? 1 : 0, 0L, 0L);
    }
    else
    {
      session.b(isMute ? 1 : 0);
    }
    List<f> list = new ArrayList(1);
    list.add(session);
    a(list);
  }
  
  private static ArrayList<f> b(String sql)
  {
    Cursor sqlCursor = e().rawQuery(sql);
    if (sqlCursor == null) {
      return new ArrayList(0);
    }
    ArrayList<f> result = new ArrayList(sqlCursor.getCount());
    while (sqlCursor.moveToNext())
    {
      f session = new f();
      // Columns 0 to 4 fill the same fields, in the same order, that a(List) writes.
      session.a(sqlCursor.getString(0));
      session.a(sqlCursor.getInt(1));
      session.b(sqlCursor.getInt(2));
      session.a(sqlCursor.getLong(3));
      session.b(sqlCursor.getLong(4));
      result.add(session);
    }
    if (!sqlCursor.isClosed()) {
      sqlCursor.close();
    }
    return result;
  }
}
