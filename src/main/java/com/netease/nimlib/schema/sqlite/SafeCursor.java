/*
 * Forwards each overridden Cursor call straight to the wrapped cursor and repeats it when it
 * throws an SQLiteException whose message contains a decoded marker. Any other exception is
 * rethrown at once. If all three attempts fail with a matching error, the getters return a fixed
 * fallback instead of throwing, so callers cannot tell an exhausted retry from a real value.
 */
package com.netease.nimlib.schema.sqlite;

import static com.dralefen.StringDecoder.decode;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.netease.nimlib.util.log.NimLog;

/**
 * Cursor wrapper that retries each call up to three times when a recoverable SQLite error occurs.
 */
public class SafeCursor extends CursorWrapper {

    /**
     * Same object that is handed to CursorWrapper; the overrides call it directly.
     */
    private Cursor cursor;

    private SafeCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    public static SafeCursor wrap(Cursor cursor) {
        // A null cursor maps to null, so callers must still null-check the result.
        return cursor == null ? null : new SafeCursor(cursor);
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buf) {
        // Retryable failures are swallowed and non-retryable ones are rethrown; the method gives
        // no sign of whether any attempt succeeded.
        for (int retry = 0; retry < 3; retry++) {
            try {
                cursor.copyStringToBuffer(columnIndex, buf);
            } catch (RuntimeException e) {
                if (!isRetryableError(e)) {
                    throw e;
                }
            }
        }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // After three retryable failures the result is null, which looks the same as a
                // null BLOB column.
                return cursor.getBlob(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public int getColumnCount() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries report 0 columns, as if the cursor had none.
                return cursor.getColumnCount();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public int getColumnIndex(String columnName) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give -1, the same value Cursor returns for a missing column.
                return cursor.getColumnIndex(columnName);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int retry = 0;
        while (retry < 3) {
            try {
                // Unlike the wrapped call, exhausted retries return -1 here instead of throwing,
                // so callers must check for it.
                return cursor.getColumnIndexOrThrow(columnName);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return -1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give null instead of a column name.
                return cursor.getColumnName(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public String[] getColumnNames() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give a null array, not an empty one.
                return cursor.getColumnNames();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries report 0 rows, which looks the same as an empty result.
                return cursor.getCount();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public double getDouble(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give 0, the same as a stored zero.
                return cursor.getDouble(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give 0, the same as a stored zero.
                return cursor.getFloat(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public int getInt(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give 0, which cannot be told apart from a stored zero.
                return cursor.getInt(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give 0, which cannot be told apart from a stored zero.
                return cursor.getLong(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public int getPosition() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give 0, a valid row position, rather than the -1 a cursor
                // reports before its first row.
                return cursor.getPosition();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public short getShort(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give 0, which cannot be told apart from a stored zero.
                return cursor.getShort(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries give null, the same value a NULL column yields.
                return cursor.getString(columnIndex);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public boolean move(int offset) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries return false, the same as moving out of range.
                return cursor.move(offset);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToFirst() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries return false, which a caller reads as an empty cursor.
                return cursor.moveToFirst();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToLast() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries return false, which a caller reads as an empty cursor.
                return cursor.moveToLast();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToNext() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries return false, which ends a moveToNext loop early with no
                // error.
                return cursor.moveToNext();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToPosition(int position) {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries return false, the same as an out-of-range position.
                return cursor.moveToPosition(position);
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToPrevious() {
        int retry = 0;
        while (retry < 3) {
            try {
                // Exhausted retries return false, the same as being already at the start.
                return cursor.moveToPrevious();
            } catch (RuntimeException e) {
                if (isRetryableError(e)) {
                    retry++;
                } else {
                    throw e;
                }
            }
        }
        return false;
    }

    private static final boolean isRetryableError(Exception e) {
        // Prints the stack trace for every exception passed in, retryable or not, before
        // classifying it.
        e.printStackTrace();
        // Only an SQLiteException with a non-empty message that contains the decoded marker counts
        // as retryable. Every other exception, including non-SQLite runtime errors, is rethrown by
        // the callers.
        if (e instanceof SQLiteException) {
            boolean matched = false;
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.contains(decode(""))) {
                matched = true;
            }
            if (matched) {
                NimLog.logVerbose(decode(""), decode(""));
                return true;
            }
        }
        return false;
    }
}
