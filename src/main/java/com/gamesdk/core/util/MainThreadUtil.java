/*
 * Queues a runnable on the main looper so code on worker threads can reach the UI thread.
 */
package com.gamesdk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务切到主线程执行（可在 OkHttp 线程中调用）。
 */
public class MainThreadUtil {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
