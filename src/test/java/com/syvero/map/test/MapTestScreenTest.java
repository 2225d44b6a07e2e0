/*
 * Drives the map test module's main screen under Robolectric and checks what its two buttons start
 * or show. The test seeds a last-known network location, then clicks the first child of the
 * activity's root layout. That click should start MapShowActivity for a result, carrying the
 * seeded coordinates, and show a toast. Once the location is cleared, the same click should start
 * nothing. The second button should toast the user id stored in SharedPreferencesUtil.
 */
package com.syvero.map.test;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.syvero.map.MapShowActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTestScreenTest {

    @Test
    public void opensMapAtLastLocationThroughRouterAndToastsUserId() {
        // The fine-location permission is granted before the activity is built, so its location
        // lookup is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.73);
        location.setLongitude(116.34);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // setupActivity runs create, start and resume, so the layout and its click listeners exist
        // before the buttons are looked up.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The buttons are found only by position under the content root: child 0 opens the map and
        // child 1 shows the user id, so reordering the layout breaks these indexes.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        buttons.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapShowActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        // A delta of 0 demands an exact match, and the 0 default makes a missing extra fail the
        // check.
        assertEquals(39.73, started.intent.getDoubleExtra(MapShowActivity.LAT, 0), 0);
        assertEquals(116.34, started.intent.getDoubleExtra(MapShowActivity.LON, 0), 0);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());

        // With no last-known location the click must start nothing, so the for-result queue stays
        // empty.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        buttons.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        SharedPreferencesUtil.getInstance().putUserId("u42");
        buttons.getChildAt(1).performClick();
        // The expected text has two spaces after the equals sign, and the toast must match it
        // exactly.
        assertEquals("userId =  u42", ShadowToast.getTextOfLatestToast());
    }
}
