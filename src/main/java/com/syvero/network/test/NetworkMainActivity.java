/*
 * Builds a vertical screen with a button and a text view below it. testNet asks the back end for
 * its service addresses on the thread pool and turns them into one "name: address" line each, or
 * into the failure text. It then posts that text back to the main thread for the view. Because
 * loadRouterIps also stores the addresses in RouterManager, a successful test updates the
 * addresses that later requests use.
 */
package com.syvero.network.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.network.common.RouterManager;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.ThreadPool;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The network module's test screen: its button asks the back end for its service addresses and
 * shows them, or the failure, below.
 */
public class NetworkMainActivity extends Activity {

    /**
     * Written only on the main thread, from the posted runnable in testNet.
     */
    private TextView mResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button button = new Button(this);
        button.setText(R.string.network_test);
        button.setOnClickListener(new TestNetClickListener(this));
        layout.addView(button);
        mResultView = new TextView(this);
        layout.addView(mResultView);
        setContentView(layout);
    }

    void testNet() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    JSONObject ips = RouterManager.loadRouterIps();
                    StringBuilder text = new StringBuilder();
                    for (Iterator<String> names = ips.keys(); names.hasNext(); ) {
                        String name = names.next();
                        text.append(name).append(": ").append(ips.getString(name)).append('\n');
                    }
                    result = text.toString();
                } catch (Exception e) {
                    // Catching Exception covers the network and JSON failures as well as any
                    // runtime error, and shows the exception's toString in the failure string.
                    result = getString(R.string.network_test_failed, String.valueOf(e));
                }
                // result is assigned in two branches, so it is not effectively final; this final
                // copy is what the inner runnable can capture.
                final String shown = result;
                // Views may only be changed on the main thread, so the text is handed over through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultView.setText(shown);
                    }
                });
            }
        });
    }
}
