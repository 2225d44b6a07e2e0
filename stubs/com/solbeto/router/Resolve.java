/* Stand-in for the router library under com.solbeto.router, which can't be had: the caller's callback for a route's result. */
package com.solbeto.router;

public interface Resolve<T> {
    void call(T obj);
}
