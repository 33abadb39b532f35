package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services: a result worked out off the main thread and handed to its
 * callback on the main thread.
 */
public class PendingResult<R> {

    private final Work<R> work;

    public interface Work<R> {
        R run();
    }

    public PendingResult(Work<R> work) {
        this.work = work;
    }

    /**
     * Work starts here, not when the call is made.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final R result = work.run();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
