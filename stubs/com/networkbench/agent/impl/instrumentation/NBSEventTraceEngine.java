/* Stand-in for the networkbench (tingyun) agent, which no registry serves: the trace calls the app makes, as plain no-ops. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
