/*
 * Checks that NetworkMainActivity's first button fills the TextView next to it with the service
 * addresses of a running stub backend, and with a connection failure once that backend is stopped.
 * The request answers off the main thread, so tap polls the text while draining the main looper.
 */
package com.syvero.network.test;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import server.TestBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkMainActivityTest {

    @Test
    public void showsServiceAddressesAndTheFailureWhenDown() throws Exception {
        StubServer server = TestBackend.start();
        NetworkMainActivity activity = Robolectric.setupActivity(NetworkMainActivity.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView result = (TextView) layout.getChildAt(1);

        String shown = tap(layout, result);
        assertTrue(shown, shown.contains("user: " + server.baseUrl));

        // Stopping the backend before the second tap makes the same request fail with a
        // ConnectException.
        TestBackend.stop();
        shown = tap(layout, result);
        assertTrue(shown, shown.startsWith("请求失败：java.net.ConnectException"));
    }

    /**
     * The text is cleared first so the poll waits for fresh output; after 200 rounds of 25 ms,
     * about 5 s, it returns whatever is shown, which may still be empty.
     */
    private static String tap(ViewGroup layout, TextView result) throws InterruptedException {
        result.setText("");
        layout.getChildAt(0).performClick();
        for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getText().toString();
    }
}
