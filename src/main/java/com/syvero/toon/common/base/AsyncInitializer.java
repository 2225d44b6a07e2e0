package com.syvero.toon.common.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up tasks that run off the main thread, one after another in the order they were added.
 */
public class AsyncInitializer {

    private final List<Runnable> tasks = new ArrayList<>();

    public void addTask(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        final List<Runnable> queued = new ArrayList<>(tasks);
        tasks.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Runnable task : queued) {
                    task.run();
                }
            }
        }, "AsyncInitializer");
        thread.start();
    }
}
