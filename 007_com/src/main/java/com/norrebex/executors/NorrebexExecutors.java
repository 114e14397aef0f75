package com.norrebex.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executors of the screens: each call gives a new single-thread executor whose thread is a
 * daemon, so that a screen's background work never keeps the program alive on exit.
 */
public class NorrebexExecutors {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private NorrebexExecutors() {
    }

    public static ExecutorService getSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor(daemonFactory("norrebex-executor-"));
    }

    public static ScheduledExecutorService getSingleThreadScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor(daemonFactory("norrebex-scheduler-"));
    }

    private static ThreadFactory daemonFactory(String prefix) {
        return runnable -> {
            Thread thread = new Thread(runnable, prefix + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
