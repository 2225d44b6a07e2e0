/*
 * Lazily creates one RequestQueue shared by all callers; synchronized so concurrent first calls
 * build only one.
 */
package com.priderex.caesar.sdksync.net.http;

import android.content.Context;

import com.priderex.caesar.sdksync.net.RequestQueue;

/**
 * The SDK's one request queue.
 */
public final class HttpQueues {
    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
