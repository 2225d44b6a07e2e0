/*
 * Forwards every tap to NetworkMainActivity.testNet, with the tracing engine's enter hook before
 * the call and its exit hook after it.
 */
package com.syvero.network.test;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TestNetClickListener implements View.OnClickListener {

        final NetworkMainActivity networkMainActivity;
        TestNetClickListener(NetworkMainActivity networkMainActivity){
            this.networkMainActivity = networkMainActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Called on the UI thread that delivered the click.
            networkMainActivity.testNet();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
