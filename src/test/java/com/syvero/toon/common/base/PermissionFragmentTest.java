/*
 * Checks PermissionFragment through a subclass that records each callback. While CAMERA is held
 * and READ_PHONE_STATE is missing, requestPermissions asks the system for both. The answer is then
 * split so the granted and denied callbacks each receive their one permission, once. When every
 * permission is already held, the full list goes straight to onPermissionGranted and no new system
 * request is made.
 */
package com.syvero.toon.common.base;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    /**
     * Each callback's list is appended in call order, so a test can check both how often a
     * callback ran and what it received.
     */
    public static class Asker extends PermissionFragment {
        final List<List<String>> granted = new ArrayList<>(), denied = new ArrayList<>();

        @Override
        public void onPermissionGranted(List<String> permissions) {
            granted.add(permissions);
        }

        @Override
        public void onPermissionDenied(List<String> permissions) {
            denied.add(permissions);
        }
    }

    @Test
    public void asksForMissingAndHearsEachAnswerOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Asker asker = new Asker();
        // commitNow attaches the fragment synchronously, so it has a host activity before
        // requestPermissions runs.
        activity.getSupportFragmentManager().beginTransaction().add(asker, "asker").commitNow();
        asker.requestPermissions(CAMERA, READ_PHONE_STATE);

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The system request includes CAMERA even though it is already held.
        assertEquals(asList(CAMERA, READ_PHONE_STATE), asList(request.requestedPermissions));
        // Result codes 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so CAMERA is
        // answered as granted and READ_PHONE_STATE as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        assertEquals(asList(asList(CAMERA)), asker.granted);
        assertEquals(asList(asList(READ_PHONE_STATE)), asker.denied);

        // all held: the full list is granted with no request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        asker.requestPermissions(CAMERA, READ_PHONE_STATE);
        // The last request is still the same object, which shows no second system request was
        // made.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(asList(CAMERA, READ_PHONE_STATE), asker.granted.get(1));
        // The denied list still holds one entry, so the all-held path adds no denial.
        assertEquals(1, asker.denied.size());
    }
}
