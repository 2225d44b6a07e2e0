/* Stand-in for the networkbench (tingyun) agent, which no registry serves: the trace calls the app makes, as plain no-ops. */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
