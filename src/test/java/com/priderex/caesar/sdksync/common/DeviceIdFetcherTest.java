/*
 * Exercises DeviceIdFetcher against the local back end, whose /did route knows app1 with key key1.
 * Each fetch runs on the main thread. A helper polls the main looper until the callback has
 * written into a one-element array, then returns the result as text. A success gives "deviceId
 * score" and a failure gives "code message". A second helper polls DidStore until the fetched id
 * has been written. The tests cover a first and a repeated fetch from the same device, and three
 * kinds of failure.
 */
package com.priderex.caesar.sdksync.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.DeviceIdRoutes;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdFetcherTest {

    /** Fetches on the main thread, runs its looper until the callback is heard, and returns what it heard. */
    private static String fetch(String appKey) throws Exception {
        // An array, so the anonymous callback can write the result the helper returns.
        final String[] heard = new String[1];
        new DeviceIdFetcher().fetchDeviceId("app1", appKey, "test", RuntimeEnvironment.getApplication(), new DidCallback() {
            @Override
            public void obtainSucceed(String deviceId, String repScore, String message) {
                heard[0] = deviceId + " " + repScore;
            }

            @Override
            public void obtainFailed(int code, String message) {
                heard[0] = code + " " + message;
            }
        });
        // Polls for up to 10 s of wall-clock time, running the posted main-thread work every 20
        // ms. If nothing arrives, null comes back, and the caller's split or startsWith then
        // fails.
        for (long end = System.currentTimeMillis() + 10000; heard[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard[0];
    }

    private static String storedDeviceId() throws Exception {
        // The id may be stored after the callback runs, so this waits up to 100 × 20 ms, about 2
        // s, before giving up with null.
        for (int i = 0; i < 100; i++) {
            String id = (String) DidStore.getValues(Collections.singletonList(DidStore.DEVICE_ID_KEY)).get(DidStore.DEVICE_ID_KEY);
            if (id != null) {
                return id;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void fetchGivesThePlainIdAndScoreAndTheSameDeviceKeepsItsId() throws Exception {
        DeviceIdRoutes.APPS.put("app1", "key1");
        DeviceIdFetcher.serverUrl = TestBackend.start().baseUrl + "/did";
        String[] first = fetch("key1").split(" ");
        // A 32-character lowercase hex id.
        assertTrue(first[0], first[0].matches("[0-9a-f]{32}"));
        assertEquals(first[0], storedDeviceId());
        String[] second = fetch("key1").split(" ");
        assertEquals(first[0], second[0]);
        // The same device fetching again keeps its id, and its score goes up by exactly one, e.g.
        // 3 then 4.
        assertEquals(Integer.parseInt(first[1]) + 1, Integer.parseInt(second[1]));
    }

    @Test
    public void failuresComeBackAsTheirCodes() throws Exception {
        DeviceIdRoutes.APPS.put("app1", "key1");
        String baseUrl = TestBackend.start().baseUrl;
        // The stand-in's answer to an unknown path is its HTML "404 Not Found" page.
        DeviceIdFetcher.serverUrl = baseUrl + "/nothing";
        // A reply that is not the expected body comes back as code 21001.
        String heard = fetch("key1");
        assertTrue(heard, heard.startsWith("21001 "));
        DeviceIdFetcher.serverUrl = baseUrl + "/did";
        // A request signed with the wrong key is refused with code 30001 and the back end's
        // message.
        assertEquals("30001 signature does not match", fetch("wrong key"));
        // The kept-alive connection of that answer lets connect() pass; the refusal comes later.
        TestBackend.stop();
        heard = fetch("key1");
        // With the back end stopped, the failure comes back as code 21000.
        assertTrue(heard, heard.startsWith("21000 "));
    }
}
