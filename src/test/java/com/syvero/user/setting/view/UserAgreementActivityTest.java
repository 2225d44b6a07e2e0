/*
 * A Robolectric test of the user agreement screen. It checks that the title is visible and that
 * the WebView loaded the bundled protocol page from the app's assets. It then taps the back
 * control and checks that the activity finishes.
 */
package com.syvero.user.setting.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import syvero.com.user.R;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    @Test
    public void showsAgreementAndBackFinishes() {
        UserAgreementActivity activity = Robolectric.setupActivity(UserAgreementActivity.class);
        View decor = activity.getWindow().getDecorView();
        ArrayList<View> title = new ArrayList<>(), back = new ArrayList<>();
        decor.findViewsWithText(title, activity.getString(R.string.user_agreement), View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view carries the title text, so a missing title fails here.
        assertTrue(title.get(0).isShown());
        WebView web = activity.findViewById(R.id.content);
        assertEquals("file:///android_asset/register_user_protocol.html", shadowOf(web).getLastLoadedUrl());

        // The back control is found by its "<" text, and the first match is the one tapped.
        decor.findViewsWithText(back, "<", View.FIND_VIEWS_WITH_TEXT);
        // Checked before the tap, so the assertion after it shows that the click caused the
        // finish.
        assertFalse(activity.isFinishing());
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
