/*
 * Hands background tasks to one process-wide cached thread pool, created on the first getInstance
 * under double-checked locking.
 */
package com.cn.evneren.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (payments, image compression).
 */
public class DefaultThreadPool {

    private static DefaultThreadPool defaultThreadPool;

    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so tasks run at
     * once rather than waiting in a queue.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static DefaultThreadPool getInstance() {
        if (defaultThreadPool == null) {
            synchronized (DefaultThreadPool.class) {
                if (defaultThreadPool == null) {
                    defaultThreadPool = new DefaultThreadPool();
                }
            }
        }
        return defaultThreadPool;
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
