// Stand-in for LitePal's FindMultiExecutor (org.litepal.crud.async): runs a find on a worker thread, answers on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each listen call runs the query on a new thread and posts its rows to the callback through the
 * main looper.
 */
public class FindMultiExecutor {

    private final Callable<? extends List<?>> query;

    public FindMultiExecutor(Callable<? extends List<?>> query) {
        this.query = query;
    }

    @SuppressWarnings("unchecked")
    public void listen(final FindMultiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<?> result;
                try {
                    result = query.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                final List<Object> rows = (List<Object>) result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(rows);
                    }
                });
            }
        }, "litepal-find").start();
    }
}
