/*
 * Stores and queries user records of type b, which have ten fields, in the main database. Writes
 * go through the batched a(List), which renders every field inline into SQL. Reads go through
 * e(String), which maps columns 0 to 9 by position back onto b, so the write order and read order
 * must agree. The lookup methods build a query from a StringDecoder template and either hand it to
 * e or read a single column themselves. a(String, long) writes a time value for one id, and
 * c(String) reads a long for one id.
 */
package com.netease.nimlib.r;

import android.database.Cursor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.schema.MainDatabaseHelper;
import com.netease.nimlib.schema.base.SqlStringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class e
{
  public static void a(List<b> users)
  {
    // This base prefix is shared by every batch statement sent from this call.
    String base = StringDecoder.decode("") + b() + StringDecoder.decode("");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < users.size(); i++)
    {
      b u = (b)users.get(i);
      // The builder is empty at the start of each statement, even after a flush, so each
      // statement's first row gets the first-row piece.
      if (sb.length() == 0) {
        sb.append(StringDecoder.decode(""));
      } else {
        sb.append(StringDecoder.decode(""));
      }
      // Text fields go through escapeSqlString, while the numeric values from a() and b() are
      // appended as they are.
      sb.append(SqlStringUtils.escapeSqlString(u.getAccount()));
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getName()));
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getAvatar()));
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getSignature()));
      sb.append(StringDecoder.decode(""));
      sb.append(u.a());
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getEmail()));
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getBirthday()));
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getMobile()));
      sb.append(StringDecoder.decode(""));
      sb.append(SqlStringUtils.escapeSqlString(u.getExtension()));
      sb.append(StringDecoder.decode(""));
      sb.append(u.b());
      sb.append(StringDecoder.decode(""));
      // execute in batches so a single statement does not grow too large
      if (sb.length() > 10000)
      {
        c().execSql(base + sb);
        sb = new StringBuilder();
      }
    }
    // This sends the remaining rows, and an empty list sends nothing.
    if (sb.length() > 0) {
      c().execSql(base + sb);
    }
  }
  
  public static ArrayList<String> b(String accountStr)
  {
    // Column 0 of every matching row is collected, and a null cursor yields an empty list.
    String sql = String.format(StringDecoder.decode(""), new Object[] { StringDecoder.decode(""), SqlStringUtils.escapeSqlString(accountStr) });
    ArrayList<String> accounts = new ArrayList(0);
    Cursor sqlCursor = c().rawQuery(sql);
    if (sqlCursor != null)
    {
      while (sqlCursor.moveToNext()) {
        accounts.add(sqlCursor.getString(0));
      }
      if (!sqlCursor.isClosed()) {
        sqlCursor.close();
      }
    }
    return accounts;
  }
  
  public static long c(String id)
  {
    String sql = String.format(StringDecoder.decode(""), new Object[] { StringDecoder.decode(""), SqlStringUtils.escapeSqlString(id) });
    Cursor sqlCursor = c().rawQuery(sql);
    // The result is 0 when the cursor is null or has no rows, and only the first row is read.
    long time = 0L;
    if (sqlCursor != null)
    {
      if (sqlCursor.moveToNext()) {
        time = sqlCursor.getLong(0);
      }
      if (!sqlCursor.isClosed()) {
        sqlCursor.close();
      }
    }
    return time;
  }
  
  public static List<b> d(String keyword)
  {
    // The keyword is escaped for a LIKE pattern rather than as a plain literal.
    return e(String.format(StringDecoder.decode(""), new Object[] { b(), StringDecoder.decode(""), SqlStringUtils.escapeLikeString(keyword) }));
  }
  
  private static ArrayList<b> e(String sql)
  {
    Cursor sqlCursor = c().rawQuery(sql);
    if (sqlCursor == null) {
      return new ArrayList(0);
    }
    // The list is sized from the row count, and a null cursor gives an empty list.
    ArrayList<b> users = new ArrayList(sqlCursor.getCount());
    while (sqlCursor.moveToNext())
    {
      b user = new b();
      // Columns 0 to 9 follow the order a(List) writes: text in columns 0 to 3 and 5 to 8, the int
      // at column 4 and the long at column 9.
      user.a(sqlCursor.getString(0));
      user.b(sqlCursor.getString(1));
      user.c(sqlCursor.getString(2));
      user.d(sqlCursor.getString(3));
      user.a(Integer.valueOf(sqlCursor.getInt(4)));
      user.e(sqlCursor.getString(5));
      user.f(sqlCursor.getString(6));
      user.g(sqlCursor.getString(7));
      user.h(sqlCursor.getString(8));
      user.a(sqlCursor.getLong(9));
      users.add(user);
    }
    if (!sqlCursor.isClosed()) {
      sqlCursor.close();
    }
    return users;
  }
  
  private static MainDatabaseHelper c()
  {
    return DatabaseManager.getInstance().getMainHelper();
  }
  
  public static ArrayList<b> b(List<String> accounts)
  {
    // The early return keeps deleteCharAt below from running on an empty builder, which would
    // throw StringIndexOutOfBoundsException.
    if (accounts.isEmpty()) {
      return new ArrayList(0);
    }
    StringBuilder ins = new StringBuilder();
    Iterator iterator = accounts.iterator();
    while (iterator.hasNext())
    {
      String account = (String)iterator.next();
      ins.append(StringDecoder.decode(""));
      ins.append(SqlStringUtils.escapeSqlString(account));
      ins.append(StringDecoder.decode(""));
      ins.append(StringDecoder.decode(""));
    }
    // This drops the last character appended after the final account before the list is put into
    // the query.
    ins.deleteCharAt(ins.length() - 1);
    return e(String.format(StringDecoder.decode(""), new Object[] { b(), StringDecoder.decode(""), ins.toString() }));
  }
  
  private static String b()
  {
    return StringDecoder.decode("");
  }
  
  public static List<b> a()
  {
    return e(String.format(StringDecoder.decode(""), new Object[] { b(), StringDecoder.decode("") }));
  }
  
  public static b a(String account)
  {
    List users = e(String.format(StringDecoder.decode(""), new Object[] { b(), StringDecoder.decode(""), SqlStringUtils.escapeSqlString(account) }));
    // The user is returned only for exactly one matching row, and otherwise the result is null.
    if ((users != null) && (users.size() == 1)) {
      return (b)users.get(0);
    }
    return null;
  }
  
  public static void a(String id, long lastUpdateTime)
  {
    // The time value goes in unescaped as a number, and the id is escaped.
    String sql = String.format(StringDecoder.decode(""), new Object[] { StringDecoder.decode(""), Long.valueOf(lastUpdateTime), SqlStringUtils.escapeSqlString(id) });
    c().execSql(sql);
  }
}
