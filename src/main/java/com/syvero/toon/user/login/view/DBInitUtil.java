package com.syvero.toon.user.login.view;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * Creates and opens the app's database, toon.db. Its one table, feed_card, holds each card's
 * feed id, card type and number of unread messages.
 */
public class DBInitUtil {

    private static final int VERSION = 1;
    private static SQLiteOpenHelper sHelper;

    /**
     * Opens the database anew for the application that is starting.
     */
    public DBInitUtil() {
        synchronized (DBInitUtil.class) {
            sHelper = null;
        }
        getDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(AppContextUtils.getAppContext(), "toon.db", null, VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE feed_card (feed_id TEXT PRIMARY KEY, card_type TEXT, unread_num INTEGER DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
