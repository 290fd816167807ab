/*
 * Hands work from the caller to a shared thread pool and brings the result back to the main looper
 * through a Handler.
 */
package com.elbevik.android.common.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Task's doInBackground on a worker thread, then its onPostExecute with the result on the
 * main thread. A doInBackground that throws gives onPostExecute(null).
 */
public class TaskExecutor {

    /**
     * Shared by all instances, so new TaskExecutor() for each call costs no thread of its own. A
     * cached pool makes threads as tasks arrive and reuses idle ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> void execute(final Task<T> task) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.doInBackground();
                } catch (Exception e) {
                    Log.w("TaskExecutor", "task failed", e);
                }
                // A final copy is needed for the inner Runnable.
                final T r = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(r);
                    }
                });
            }
        });
    }

    public abstract static class Task<T> {

        /**
         * Runs on a worker thread.
         */
        protected abstract T doInBackground();

        /**
         * Runs on the main thread with what doInBackground returned.
         */
        protected void onPostExecute(T result) {
        }
    }
}
