/* Stand-in for the router library under com.solbeto.router, which can't be had: a route's params and the caller's Resolve. */
package com.solbeto.router;

import java.util.HashMap;

public class ParamsWrapper {
    private final HashMap<String, Object> params;
    private final Resolve resolve;

    public ParamsWrapper(HashMap<String, Object> params, Resolve resolve) {
        this.params = params != null ? params : new HashMap<String, Object>();
        this.resolve = resolve;
    }

    public Object get(String name) {
        return params.get(name);
    }

    public Resolve getResolve() {
        return resolve;
    }
}
