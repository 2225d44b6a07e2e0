/*
 * Runs the packet cache content provider through a ContentResolver: two inserts, table and row
 * reads, an update and a delete. Each step is checked through read, which joins the rows in _id
 * order. Inserts return row URIs with the new id appended and notify the table URI.
 */
package com.syvero.toon.message.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacketCacheContentProviderTest {

    @Test
    public void clientInsertsReadsUpdatesAndDeletesPackets() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://com.syvero.beijingdaxingtoon.pack.cache.provider/packet_cache");
        Uri first = resolver.insert(table, packet("p1", "hello"));
        Uri second = resolver.insert(table, packet("p2", "world"));
        // Stripping the id from the returned URI gives the table URI back, so an insert appends
        // the new row id.
        assertEquals(table, ContentUris.removeId(second));
        // The second change notification, from the second insert, is sent on the table URI, not
        // the row URI.
        assertEquals(table, shadowOf(resolver).getNotifiedUris().get(1).uri);
        assertEquals("p1:hello,p2:world", read(resolver, table));
        // A row URI reports the single-item MIME type.
        assertEquals("vnd.android.cursor.item/packet_cache", resolver.getType(second));

        ContentValues change = new ContentValues();
        change.put("content", "changed");
        // An update through a row URI changes exactly that row.
        assertEquals(1, resolver.update(second, change, null, null));
        assertEquals("p2:changed", read(resolver, second));
        // The extra selection for p1 is combined with p2's row id, so nothing matches and 0 rows
        // change.
        assertEquals(0, resolver.update(second, change, "packet_id=?", new String[]{"p1"}));

        // A delete through the first row's URI removes only that row, so a table read shows p2
        // alone.
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals("p2:changed", read(resolver, table));
    }

    private static ContentValues packet(String id, String content) {
        ContentValues values = new ContentValues();
        values.put("packet_id", id);
        values.put("content", content);
        return values;
    }

    /**
     * Returns rows as "id:content" joined by commas, in _id order. try-with-resources closes the
     * cursor, and a null cursor would throw.
     */
    private static String read(ContentResolver resolver, Uri uri) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = resolver.query(uri, new String[]{"packet_id", "content"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.append(rows.length() > 0 ? "," : "").append(cursor.getString(0)).append(':').append(cursor.getString(1));
            }
        }
        return rows.toString();
    }
}
