/*
 * Shares one lazily created thread pool for background work, plus helpers for running code on the
 * Android main thread. The pool is built on first use under a class lock and keeps a bounded
 * queue. When both the queue and the threads are full, a task runs on the thread that submitted
 * it. executeDelayed waits inside a pool thread before running its task. runOnMainThread chooses
 * between a direct call, Activity.runOnUiThread and a main-Looper Handler.
 */
package com.welvaren.utils.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 业务线程池执行器
 * 专门处理耗时任务
 */
public class BusinessExecutor {
    // 核心线程数，根据CPU数量动态调整
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps 2 to 4 core threads: 8 CPUs give max(2, min(7, 4)) = 4, and 1 CPU gives max(2, min(0,
     * 4)) = 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * 8 CPUs give 17 threads and 1 CPU gives 3, so the maximum stays at or above the core size for
     * every CPU count.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;
    
    /**
     * volatile so a thread that sees a non-null reference outside the lock also sees a fully built
     * pool.
     */
    private static volatile ThreadPoolExecutor executor;
    
    /**
     * 获取线程池（双重检查锁定）
     */
    private static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (BusinessExecutor.class) {
                if (executor == null) {
                    // Threads beyond the core count are added only once the 128-slot queue is
                    // full. Past that, at maxPoolSize, CallerRunsPolicy runs the task on the
                    // submitting thread, which may be the main thread.
                    executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maxPoolSize,
                        30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(128), // 控制队列大小
                        new ThreadFactory() {
                            private final AtomicInteger threadCounter = new AtomicInteger(1);
                            
                            @Override
                            public Thread newThread(Runnable r) {
                                // Numbering starts at 1 per pool, so threads are named
                                // WelvarenBusiness-1, WelvarenBusiness-2 and so on.
                                Thread t = new Thread(r, "WelvarenBusiness-" + threadCounter.getAndIncrement());
                                t.setPriority(Thread.NORM_PRIORITY);
                                return t;
                            }
                        },
                        new ThreadPoolExecutor.CallerRunsPolicy() // 队列满时在调用者线程执行
                    );
                    
                    // 允许核心线程超时退出
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }
    
    /**
     * 执行耗时任务
     */
    public static void execute(Runnable task) {
        if (task != null) {
            // A null task is ignored rather than passed to the pool.
            getExecutor().execute(task);
        }
    }
    
    /**
     * 执行可延迟的耗时任务
     */
    public static void executeDelayed(final Runnable task, final long delayMs) {
        if (task != null) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The delay blocks a pool thread for its whole length; if CallerRunsPolicy
                    // runs the wrapper on the caller, the caller sleeps instead.
                    if (delayMs > 0) {
                        try {
                            Thread.sleep(delayMs);
                        } catch (InterruptedException e) {
                            // On interrupt the flag is restored and the task runs at once,
                            // skipping the rest of the delay.
                            Thread.currentThread().interrupt();
                        }
                    }
                    task.run();
                }
            });
        }
    }
    
    /**
     * 在主线程执行（需要context用于UI线程切换）
     */
    public static void runOnMainThread(Context context, Runnable task) {
        // A null context returns early even when the Handler path would not use it.
        if (context == null || task == null) {
            return;
        }
        
        // On the main thread the task runs synchronously, before this method returns.
        if (isMainThread()) {
            task.run();
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(task);
        } else {
            // Without an Activity, a Handler bound to the main Looper queues the task for the main
            // thread.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
    
    /**
     * 检查是否在主线程
     */
    public static boolean isMainThread() {
        // Compares the current thread with the thread owning the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
