/*
 * Robolectric tests for the settings screen. start() builds SetUpActivity, drains the main looper
 * and caches the settings RecyclerView, so list and row() work only after start() has run in that
 * test. The first test points the app at the stub back end before the activity exists. It then
 * checks the rows, a refresh on resume, an ignored out-of-range tap, and what each row's tap
 * opens. The second test picks a skin in the dialog and checks that the title bar takes its
 * colours after a resume.
 */
package com.syvero.user.setting.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.network.common.RouterManager;
import com.syvero.toon.jump.view.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StubServer;
import server.TestBackend;
import syvero.com.user.R;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    private ActivityController<SetUpActivity> controller;
    private RecyclerView list;

    private SetUpActivity start() {
        controller = Robolectric.buildActivity(SetUpActivity.class).setup();
        // Runs what the activity posted to the main thread during setup, so the list's children
        // exist before they are counted or read.
        shadowOf(Looper.getMainLooper()).idle();
        list = (RecyclerView) controller.get().findViewById(R.id.common_setting_list);
        return controller.get();
    }

    /**
     * Takes position as an index among the list's attached child views, each of which the tests
     * expect to be a TextView.
     */
    private String row(int position) {
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    /** The views that show the screen's title. */
    private static ArrayList<View> titles(SetUpActivity activity) {
        ArrayList<View> titles = new ArrayList<>();
        // Flag 1 is View.FIND_VIEWS_WITH_TEXT, which matches any view whose text contains the
        // title string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(titles, activity.getString(R.string.common_setting), 1);
        return titles;
    }

    @Test
    public void showsTheSettingsAndActsOnEachTap() throws Exception {
        // The back end and the router addresses are set up before start(), so the URLs checked at
        // the end of this test can begin with server.baseUrl.
        StubServer server = TestBackend.start();
        RouterManager.loadRouterIps();
        SetUpActivity activity = start();
        // Exactly one match is required, so a second view carrying the title text fails the test.
        assertEquals(1, titles(activity).size());
        assertEquals(3, list.getChildCount());
        assertEquals(activity.getString(R.string.setting_personal_skin), row(0));

        ((TextView) list.getChildAt(0)).setText("stale");
        // Row 0 was just overwritten with "stale". After a pause, a resume and an idle, its label
        // must come back, so the test requires the list to be rebuilt on resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.setting_personal_skin), row(0));

        // Position 3 is one past the last of the three rows, and it must start nothing and open no
        // dialog.
        activity.onItemClick(null, null, 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        list.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Row 1 maps to pages[0] and row 2 to pages[1]. For example, i = 1 expects server.baseUrl
        // + "/web/consult". getNextStartedActivity removes the intent it returns, so each pass
        // sees only its own tap.
        String[] pages = {"consult", "address"};
        for (int i = 1; i <= 2; i++) {
            list.getChildAt(i).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(row(i), web.getStringExtra("title"));
            assertEquals(server.baseUrl + "/web/" + pages[i - 1], web.getStringExtra("url"));
        }
    }

    @Test
    public void chosenSkinColoursTheTitleBar() {
        SetUpActivity activity = start();
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first child of the dialog's content frame to be the ListView of skins.
        ListView skins = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, skins.getCount());
        // Picks position 2, the last of the three skins, which must also dismiss the dialog.
        skins.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        // The colours are checked only after a resume, when the activity is expected to apply the
        // chosen skin.
        controller.pause().resume();
        TextView title = (TextView) titles(activity).get(0);
        assertEquals(Color.parseColor("#2B6FC2"), ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }
}
