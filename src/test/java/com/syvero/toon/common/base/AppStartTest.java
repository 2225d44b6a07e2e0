/*
 * Checks application start-up and the launcher badge. Robolectric creates the application before
 * each test, so ToonApplication.getInstance and the device id must already be set. A token is then
 * stored and must read back as given while its raw preference value differs from it. The badge
 * test inserts unread feed cards into the database and collects the badge broadcasts that
 * updateAppBadgeNum sends after each change.
 */
package com.syvero.toon.common.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.syvero.toon.common.utils.BadgeUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.user.login.view.DBInitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndStoresValuesEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ToonApplication.getInstance()); // the main-process branch ran
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        assertFalse(prefs.getDeviceId().isEmpty());

        prefs.putToken("token-42");
        assertEquals("token-42", prefs.getToken());
        String stored = prefs.getPreferences().getString("token", "");
        // The raw value under "token" is neither empty nor the plain token, so putToken transforms
        // the value before storing it and getToken reverses it.
        assertFalse(stored.isEmpty() || stored.equals("token-42"));
    }

    @Test
    public void badgeFollowsUnreadCardsOfSignedInUser() {
        // With no signed-in user, updateAppBadgeNum sends no badge broadcast at all.
        SharedPreferencesUtil.getInstance().removeUserid();
        ToonApplication.updateAppBadgeNum();
        assertTrue(badges().isEmpty());

        SharedPreferencesUtil.getInstance().putUserId("u1");
        SQLiteDatabase db = DBInitUtil.getDatabase();
        String insert = "INSERT INTO feed_card (feed_id, card_type, unread_num) VALUES (?, ?, ?)";
        db.execSQL(insert, new Object[]{"f1", "1", 2});
        db.execSQL(insert, new Object[]{"f2", "2", 3});
        // Card type "9" holds 7 unread, yet the first badge expected is 5 = 2 + 3, so this card is
        // left out of the count.
        db.execSQL(insert, new Object[]{"f3", "9", 7});
        ToonApplication.updateAppBadgeNum();
        // After every card is zeroed the next update still broadcasts, with 0, rather than
        // skipping.
        db.execSQL("UPDATE feed_card SET unread_num = ?", new Object[]{0});
        ToonApplication.updateAppBadgeNum();
        assertEquals(Arrays.asList(5, 0), badges());
    }

    /**
     * Collects badge_count from every broadcast with the badge action, in send order; -1 marks an
     * intent that lacks the extra.
     */
    private static List<Integer> badges() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> BadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction()))
                .map(i -> i.getIntExtra("badge_count", -1)).collect(Collectors.toList());
    }
}
