/*
 * Exercises the MwapProvider routes, and one beacon route, through AndroidRouter. Each call opens
 * a "toon" path with a parameter map that carries the test activity. Screen routes are judged by
 * the intents they start, device routes by their effect on the activity and system services, and
 * value routes by the object passed to the router callback. Each test runs many routes on one
 * activity and takes every started intent off the queue before the next call, so a route that
 * starts something unexpected shifts every later check.
 */
package com.syvero.toon.jump.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.pay.Cashier;
import com.syvero.toon.jump.view.CommonWebActivity;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MwapProviderRoutesTest {

    /**
     * Sentinel that differs from every real answer, null included, so a route that never calls
     * back can be told apart from one that answers null.
     */
    private static final Object NONE = new Object();
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity is built and taken through setup before every test, so started-intent
        // queues never carry over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object call(String path, Object... pairs) {
        return route("mwapProvider", path, pairs);
    }

    /**
     * Parameters come as alternating key and value, and each key must be a String; an odd count
     * fails on pairs[i + 1]. The activity is put first, so a pair may override it.
     */
    private Object route(String provider, String path, Object... pairs) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        Object[] answer = {NONE};
        // The one-element array lets the lambda store the answer, which is read as soon as call
        // returns, so only an answer given synchronously is seen; otherwise NONE comes back.
        AndroidRouter.open("toon", provider, path, params).call(obj -> answer[0] = obj);
        return answer[0];
    }

    /**
     * Removes and returns the next intent the activity started, or null when there is none.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertWeb(Intent intent, String title, String url) {
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void screenRoutesStartTheirScreens() {
        // Latitude is given as a string and longitude as an int, so the route must accept both
        // forms.
        call("/handleMap", "latitude", "39.9", "longitude", 116);
        Intent map = next();
        assertEquals("com.syvero.map.MapShowActivity", map.getComponent().getClassName());
        assertEquals(39.9, map.getDoubleExtra("lat", 0), 0);

        call("/goHome", "index", 2);
        Intent home = next();
        assertEquals("com.syvero.toon.main.HomeActivity", home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("index", -1));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // handleRoot also goes home, with index 0.
        call("/handleRoot");
        assertEquals(0, next().getIntExtra("index", -1));

        call("/openCommonWeb", "title", "T", "url", "u1", "requestCode", 7);
        // The for-result record and the plain started intent sit in separate queues, so next()
        // still returns this launch after its request code has been read.
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertWeb(next(), "T", "u1");
        // The bundle is taken from CommonWebActivity.intent, so the route receives the same extra
        // keys the activity reads.
        call("/openCommonWebFragment", "bundle", CommonWebActivity.intent(activity, "F", "u").getExtras());
        assertWeb(next(), "F", "u");
        call("/openAppDisplayForApp", "info", new OpenAppInfo("App", "u2"));
        assertWeb(next(), "App", "u2");

        call("/openUri", "url", "http://a/p");
        // A plain http URL opens in the web screen with no title.
        assertWeb(next(), null, "http://a/p");
        // A toon URL is routed again, and its query becomes the parameters of handleMap.
        call("/openUri", "url", "toon://mwapProvider/handleMap?latitude=1.5&longitude=2");
        assertEquals(1.5, next().getDoubleExtra("lat", 0), 0);
        call("/openUri", "url", "mailto:a@b.test");
        // A mailto URL starts nothing.
        assertNull(next());

        // functionType 1 opens the camera for a REQUEST_PHONE result and passes aspectX on as an
        // extra.
        call("/handlePhone", "functionType", 1, "aspectX", 3, "maxCount", 1);
        assertEquals(MwapProvider.REQUEST_PHONE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(3, camera.getIntExtra("aspectX", 0));
        // functionType 2 with maxCount 9 opens an image picker that allows several choices.
        call("/handlePhone", "functionType", 2, "maxCount", 9);
        Intent album = next();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Application app = RuntimeEnvironment.getApplication();
        // The beacon route gets the application rather than an activity, so its intent must carry
        // FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a non-activity
        // context.
        route("beacon", "/openBeaconBrowser", "context", app, "url", "u4");
        Intent beacon = shadowOf(app).getNextStartedActivity();
        assertWeb(beacon, null, "u4");
        assertTrue((beacon.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void deviceRoutesActOnTheActivity() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        call("/handleClipboard", "content", "one");
        assertEquals("one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        call("/copyTextToClipboard", "text", "two", "toast", "Copied");
        assertEquals("two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        call("/changeScreenOrientation", "orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        call("/handleVibrate");
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());

        // Start and end are passed as strings but read back as longs, and one alarm time makes
        // HAS_ALARM 1.
        call("/updateCalendar", "type", "add", "title", "Meet",
                "alarmTimes", new String[]{"15"}, "startDate", "1", "endDate", "2");
        Intent add = next();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("Meet", add.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(2, add.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals(1, add.getIntExtra(CalendarContract.Events.HAS_ALARM, 0));
        call("/updateCalendar", "type", "update", "eventIdentifier", "5", "startDate", "3", "endDate", "4");
        Intent edit = next();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // An update addresses the event by its id, as the last path segment of the data URI.
        assertEquals("5", edit.getData().getLastPathSegment());
        call("/updateCalendar", "type", "delete", "eventIdentifier", "5");
        assertEquals(Intent.ACTION_DELETE, next().getAction());

        // functionType 0 leaves the activity open; only WINDOW_CLOSE finishes it.
        call("/handleWindow", "functionType", 0);
        assertFalse(activity.isFinishing());
        call("/handleWindow", "functionType", MwapProvider.WINDOW_CLOSE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void valueRoutesAnswerTheResolve() {
        assertEquals(true, call("/isToonProtocal", "url", "toon://a/b"));
        HashMap<String, Object> query = new HashMap<>();
        query.put("url", "toon://m/p?a=1");
        // The route decodes the query, so the percent-encoded url parameter comes back as a plain
        // toon URL in the map.
        assertEquals(query, call("/getProtocalParames", "url", "toon://m/p?url=toon%3A%2F%2Fm%2Fp%3Fa%3D1"));
        // openWithParams forwards to another module and path with the given map and passes that
        // route's answer through, here true.
        assertEquals(true, call("/openWithParams", "module", "mwapProvider", "path", "/isToonProtocal",
                "params", query));
        assertEquals("file://", ((String[]) call("/getBlacklist"))[0]);

        // Robolectric's default active network is mobile; clearing it must make the route answer
        // "none".
        assertEquals("mobile", call("/handleNetwork"));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("none", call("/handleNetwork"));

        // No GPS location has been seeded yet, so the route answers null.
        assertNull(call("/handleGps"));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.7);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        assertEquals(39.7, ((Location) call("/handleGps")).getLatitude(), 0);

        assertEquals(Cashier.UNPAID, call("/handleCheckoutPayCash", "txAmount", "100"));

        // reload answers false while no CommonWebActivity is open. Once one shows a page it
        // answers true, and that web view records exactly one reload.
        assertEquals(false, call("/reload"));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                CommonWebActivity.intent(activity, "Page", "u3")).setup().get();
        // The web screen's layout is reached by position: the title bar is the first child of the
        // root and the WebView is the second.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Page", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString());
        WebView webView = (WebView) root.getChildAt(1);
        assertEquals("u3", shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, call("/reload"));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
