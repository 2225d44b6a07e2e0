/*
 * A single shared instance reads the app database through DBInitUtil. It sums the unread_num
 * column over the feed_card rows whose card_type is one of the given types.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.database.Cursor;

import com.syvero.toon.user.login.view.DBInitUtil;

public class FeedCardProvider {

    private static final FeedCardProvider INSTANCE = new FeedCardProvider();

    public static FeedCardProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The unread messages of the cards of the given types, added up from the app database.
     */
    public int getCardCount(String... cardTypes) {
        // One placeholder per type, so three types give "?,?,?". Each type is bound as a query
        // argument rather than written into the SQL.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < cardTypes.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        Cursor cursor = DBInitUtil.getDatabase().rawQuery(
                "SELECT SUM(unread_num) FROM feed_card WHERE card_type IN (" + marks + ")", cardTypes);
        try {
            // With no result row the count is 0; the cursor is closed whether or not reading it
            // throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
