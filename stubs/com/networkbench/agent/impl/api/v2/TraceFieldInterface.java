/* Stand-in for the networkbench (tingyun) agent, which no registry serves: the trace calls the app makes, as plain no-ops. */
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
