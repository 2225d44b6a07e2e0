/* Stand-in for the networkbench (tingyun) agent, which no registry serves: the trace calls the app makes, as plain no-ops. */
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name) {
    }

    public void fragmentSessionStopped(String name, boolean visible) {
    }
}
