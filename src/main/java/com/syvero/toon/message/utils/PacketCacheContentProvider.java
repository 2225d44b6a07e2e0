/*
 * Serves one SQLite table of cached packets through content URIs, so callers can query, insert,
 * update and delete either the whole table or one row by _id. onCreate builds the helper that each
 * operation uses to open the database. where and whereArgs turn the URI and the caller's selection
 * into a WHERE clause and its arguments. After each write, observers of the URI are notified, and
 * queries register that URI on their cursor. The authority, URIs and matcher are public static
 * state shared by every instance.
 */
package com.syvero.toon.message.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Caches packets in its own SQLite table packet_cache:
 * _id INTEGER PRIMARY KEY AUTOINCREMENT, packet_id TEXT (the packet's own id), content TEXT
 * (the packet as sent). Code 1 is the table, code 2 one row by _id. A subclass replaces
 * AUTHORITY, CONTENT_URI_STRING, CONTENT_URI and mUriMatcher for its own authority.
 */
public class PacketCacheContentProvider extends ContentProvider {

    private static final String TABLE = "packet_cache";

    public static String AUTHORITY = "com.syvero.toon.pack.cache.provider";
    public static String CONTENT_URI_STRING = "content://" + AUTHORITY + "/" + TABLE;
    public static Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);
    /**
     * Its codes 1 and 2 drive getType, where, whereArgs and insert; "#" matches digits only, so
     * ".../packet_cache/abc" gives NO_MATCH and is rejected.
     */
    public static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        mUriMatcher.addURI(AUTHORITY, TABLE, 1);
        mUriMatcher.addURI(AUTHORITY, TABLE + "/#", 2);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The database file is only opened or created on the first getReadableDatabase or
        // getWritableDatabase call, which runs onCreate below if the table doesn't exist yet.
        mHelper = new SQLiteOpenHelper(getContext(), "packet_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packet_id TEXT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/" + TABLE;
            case 2:
                return "vnd.android.cursor.item/" + TABLE;
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown URI makes where() throw IllegalArgumentException before the database is read.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI takes inserts, because the new id is appended to it to form the
        // returned row URI.
        if (mUriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // insert returns the new _id, or -1 when the row could not be written, and that number is
        // what gets appended.
        Uri row = ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(TABLE, null, values));
        notifyChange(uri);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        // Observers are notified whatever the count, zero included.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The table's rows for code 1; for code 2 the URI's row, within the selection if there is one. */
    private static String where(Uri uri, String selection) {
        switch (mUriMatcher.match(uri)) {
            case 1:
                return selection;
            case 2:
                // Example: for ".../packet_cache/7" with selection "packet_id=?" and args {"p1"},
                // this gives "_id=? AND (packet_id=?)" and whereArgs gives {"7","p1"}. The
                // parentheses keep an OR in the caller's selection from escaping the _id test.
                return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (mUriMatcher.match(uri) != 2) {
            return selectionArgs;
        }
        // Null selection args count as none, so a row URI with no selection yields just {id}.
        int extra = selectionArgs != null ? selectionArgs.length : 0;
        String[] args = new String[extra + 1];
        // The id goes first because where() always puts "_id=?" at the start of the clause.
        args[0] = uri.getLastPathSegment();
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }
}
