/*
 * Process-wide scheduler that runs delayed one-shot tasks one at a time on a single thread named
 * TimeManager.
 */
package com.fenrabex.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务
 */
public class TimeManager {
    private static TimeManager instance = new TimeManager();
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "TimeManager");
        // As a daemon thread it does not keep the JVM alive, so pending tasks may never run if the
        // process ends.
        thread.setDaemon(true);
        return thread;
    });

    public static TimeManager getInstance() {
        return instance;
    }

    public void schedule(Runnable runnable, long delayMs) {
        // Tasks queue behind each other, so a long task delays later ones.
        executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
