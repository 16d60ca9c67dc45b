/*
 * Runs Runnables on one background thread that owns an Android Looper, with a shared instance
 * created when getInstance first touches the nested holder class. The constructor starts that
 * thread, but the Handler exists only after the thread has prepared its Looper. Posts made before
 * then fall back to a new plain Thread, which sleeps first for delayed posts. close discards
 * pending work and quits the Looper.
 */
package com.solsario.tracking.sdk;

import android.os.Handler;
import android.os.Looper;

public class WorkHandler {
    public static class SingletonHoder {
        private static WorkHandler workHandler = new WorkHandler();
    }

    /**
     * Stays null until the worker thread builds it, and both post methods test it to choose
     * between the Looper and a fallback thread.
     */
    private Handler workHandler;
    private Thread workThread = new Thread() {
        @Override
        public void run() {
            //创建消息队列
            Looper.prepare();
            //handler发送的message会进入本工作线程的消息队列中
            workHandler = new Handler(Looper.myLooper());
            //消息循环
            Looper.loop();

        }
    };

    public WorkHandler() {
        workThread.start();
    }

    /**
     * 立刻将runnable添加到handle中
     *
     * @param runnable
     */
    public void postRunnableSafely(Runnable runnable) {
        if (workHandler == null) {
            new Thread(runnable).start();
        } else {
            workHandler.post(runnable);
        }
    }

    /**
     * 延时将runnable添加到handle中
     *
     * @param runnable
     * @param delayMillis
     */
    public void postRunnableWithDelaySafely(final Runnable runnable, final long delayMillis) {
        if (workHandler == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runnable.run();
                }
            }.start();
        } else {
            workHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void close() {
        if (workHandler != null) {
            // A null token removes every pending runnable and message, delayed ones included,
            // before the Looper is asked to quit.
            workHandler.removeCallbacksAndMessages(null);
            try {
                workHandler.getLooper().quit();
            } catch (Exception e) {
            }
        }
    }

    public static WorkHandler getInstance() {
        return SingletonHoder.workHandler;
    }
}
