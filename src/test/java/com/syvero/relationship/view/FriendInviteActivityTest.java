/*
 * Checks the share buttons of BJFriendInviteActivity. Each of the first three starts a chooser
 * that wraps an ACTION_SEND intent with a fixed subject and a recommendation text ending in the
 * app's download address. The fourth starts an SMS compose intent whose body ends with the same
 * address.
 */
package com.syvero.relationship.view;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendInviteActivityTest {

    /**
     * Download address that every shared text and SMS body must end with.
     */
    private static final String URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.beijingchaoyangtoon";

    @Test
    public void eachChannelSharesTitleTextAndUrl() {
        BJFriendInviteActivity activity = Robolectric.setupActivity(BJFriendInviteActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The share buttons are the second child of the root layout; indexes 0 to 2 are chooser
        // channels and index 3 is SMS.
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        for (int i = 0; i < 3; i++) {
            buttons.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop round sees only
            // the launch from its own click.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real share intent in EXTRA_INTENT, so the subject and text
            // are read from that intent and not from the chooser.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("大兴通-掌上享服务 政府在手边", send.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("推荐你一个超实用的App") && text.endsWith(URL));
        }
        buttons.getChildAt(3).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // A bare "smsto:" with no number leaves the recipient for the user to fill in.
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("大兴通-掌上享服务") && body.contains("五险一金") && body.endsWith(URL));
    }
}
