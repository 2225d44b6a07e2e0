/*
 * Checks HomeActivity's interact tab against the stub backend. The tests cover the default and
 * chosen tab pages, the items each page lists, tab title colours, the publish button and its
 * camera and album menu, and the error view's retry. They also cover tab choice from a new intent
 * and the jump to the phone-number screen when no user is stored. Page loads answer off the main
 * thread, so until polls while advancing the main looper. setUp prepares the backend, the router
 * addresses and a signed-in user before every test.
 */
package com.syvero.toon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.image.view.PhotoPreViewActivity;
import com.syvero.information.adapter.BJInteractTabAdapter;
import com.syvero.interact.bean.InteractMainTabItem;
import com.syvero.network.common.RouterManager;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.InteractRoutes;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is started before the router addresses are loaded, and a user id is stored
        // because HomeActivity without one opens the phone-number screen instead.
        TestBackend.start();
        RouterManager.loadRouterIps();
        SharedPreferencesUtil.getInstance().putUserId("u1");
        // the camera folder is read once, the sandbox's storage changes per test
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(CommonFilePathConfig.DIR_APP).getParent());
    }

    /**
     * Each round sleeps 10 ms and advances the main looper by 50 ms, for up to 500 rounds; the
     * test fails if the condition is still false.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the current page's fragment from the FragmentPagerAdapter and returns its ListView
     * items; the cast assumes every item is a String.
     */
    private static List<String> items(ViewPager pager) {
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add((String) list.getAdapter().getItem(i));
        }
        return titles;
    }

    /**
     * Returns the title view of the tab holder at the given adapter position; a position not yet
     * laid out has no holder and throws.
     */
    private static TextView title(Activity home, int position) {
        RecyclerView tabs = home.findViewById(R.id.interact_main_tab_rv);
        return tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_interact_tab_title);
    }

    /**
     * Opens the publish menu and clicks one entry of the dialog's list; the test uses entry 0 for
     * the camera and entry 1 for the album.
     */
    private static void chooseFromMenu(Activity home, int position) {
        home.findViewById(R.id.interact_main_thing_edits).performClick();
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.performItemClick(null, position, position);
    }

    @Test
    public void homeShowsTabPagesAndPublishMenu() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.interact_main_item_viewpager);
        // The default page is index 1, so the test waits for that page to be selected and loaded.
        until(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1 && !items(pager).isEmpty());
        assertEquals("[小区门口的路灯修好了]", items(pager).toString());
        // The selected tab's title is red and the others are grey.
        assertEquals(Color.parseColor("#DF3031"), title(home, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#5C5C5C"), title(home, 0).getCurrentTextColor());
        View publish = home.findViewById(R.id.interact_main_thing_edits);
        assertEquals(View.VISIBLE, publish.getVisibility());

        // Choosing tab 0 shows its two items and hides the publish button; going back to page 1
        // shows the button again.
        title(home, 0).performClick();
        until(() -> items(pager).size() == 2);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#DF3031"), title(home, 0).getCurrentTextColor());
        assertEquals(View.GONE, publish.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, publish.getVisibility());

        // An item is added on the backend, and two taps on the home tab bring the page back with
        // two items.
        InteractRoutes.addItem("things", "新的身边事");
        View homeTab = home.findViewById(R.id.home_tab_interact);
        homeTab.performClick();
        homeTab.performClick();
        until(() -> items(pager).size() == 2);

        ShadowActivity shadow = shadowOf(home);
        chooseFromMenu(home, 0);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries an empty intent, so the preview is given a path the app
        // generated, ending in ".jpg".
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        String photo = shadow.getNextStartedActivity().getStringExtra(PhotoPreViewActivity.IMAGE_PATH);
        assertTrue(photo.endsWith(".jpg"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chooseFromMenu(home, 1);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked file URI is handed to the preview as a bare path, without the scheme.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.png")));
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(PhotoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.png", preview.getStringExtra(PhotoPreViewActivity.IMAGE_PATH));

    }

    @Test
    public void titleColourFollowsTheBoundPosition() {
        List<InteractMainTabItem> tabs = new ArrayList<>();
        for (String title : new String[] {"资讯", "身边事", "话题"}) {
            tabs.add(new InteractMainTabItem(title, title, false, false));
        }
        // The adapter is built directly with three tabs, so binding can be checked apart from
        // HomeActivity.
        BJInteractTabAdapter adapter = new BJInteractTabAdapter(tabs, RuntimeEnvironment.getApplication(), 10, null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView shown = holder.itemView.findViewById(R.id.item_interact_tab_title);
        ((RecyclerView.Adapter) adapter).bindViewHolder(holder, 0);
        // Binding position 0 colours the title red, since position 0 is selected at this point.
        assertEquals(Color.parseColor("#DF3031"), shown.getCurrentTextColor());
        ((RecyclerView.Adapter) adapter).bindViewHolder(holder, 2);   // recycled for another tab
        assertEquals(Color.parseColor("#5C5C5C"), shown.getCurrentTextColor());
        // The holder is now bound to position 2, so selecting position 0 leaves it grey: the
        // colour follows the bound position, not earlier state.
        adapter.selectPosition(0);
        assertEquals(Color.parseColor("#5C5C5C"), shown.getCurrentTextColor());
    }

    @Test
    public void errorViewRetriesOnceBackEndIsUp() throws Exception {
        // The backend is stopped first, so the first load fails and the error view appears.
        TestBackend.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View error = home.findViewById(R.id.interact_main_neterror_view);
        until(() -> error.getVisibility() == View.VISIBLE);
        // A cancelled result with null data is delivered to the first tab's fragment, and it must
        // not throw.
        home.getSupportFragmentManager().findFragmentByTag("home_tab_0").onActivityResult(1, Activity.RESULT_CANCELED, null);

        // After the backend is back and the addresses are reloaded, a click on the error view must
        // hide it and load all three pages.
        TestBackend.start();
        RouterManager.loadRouterIps();
        error.performClick();
        ViewPager pager = home.findViewById(R.id.interact_main_item_viewpager);
        until(() -> error.getVisibility() == View.GONE && pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    @Test
    public void newIntentSelectsTabByCode() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.interact_main_item_viewpager);
        until(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        // A new intent whose JSON data names tabCode "subjects" must switch to page 2 and load
        // that page's item.
        controller.newIntent(new Intent().putExtra("data", "{\"tabCode\":\"subjects\"}"));
        until(() -> pager.getCurrentItem() == 2 && items(pager).toString().equals("[你最喜欢的周末去处]"));
    }

    @Test
    public void withoutUserOpensPhoneNumberScreen() {
        SharedPreferencesUtil.getInstance().removeUserid();
        // Only create runs: with no user id, creation starts PhoneNumActivity and finishes the
        // home screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertEquals("com.syvero.user.login.view.PhoneNumActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
