package com.priderex.caesar.sdksync.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests one after another on its own thread.
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void add(Runnable request) {
        executor.execute(request);
    }
}
