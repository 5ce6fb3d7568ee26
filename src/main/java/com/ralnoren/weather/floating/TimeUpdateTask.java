/*
 * The loop runs on a new thread and posts through the handler, so the messages are handled on the
 * handler's own thread; the pause comes from style, read on each pass.
 */
package com.ralnoren.weather.floating;

import android.os.Handler;

/**
 * Until stopped, sends the handler a message with what 1 and the current time in ms as a Long,
 * once per interval of the style.
 */
public class TimeUpdateTask {

    /**
     * volatile so that the worker sees a stop set from another thread; the loop ends after its
     * current sleep.
     */
    public volatile boolean stopped;

    public FloatStyle style;

    public void execute(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    // The first message goes out at once, before any sleep.
                    handler.obtainMessage(1, System.currentTimeMillis()).sendToTarget();
                    try {
                        Thread.sleep(style.getInterval());
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop just as stopped does.
                        return;
                    }
                }
            }
        }).start();
    }
}
