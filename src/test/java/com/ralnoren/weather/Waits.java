/*
 * Polls a condition while running queued main-looper work, so tests can wait for results that
 * worker threads hand back to the main thread.
 */
package com.ralnoren.weather;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Waits for work on worker threads and the main looper, as the tests share it. */
public final class Waits {

    private Waits() {
    }

    /** Idles the main looper until done holds (a RuntimeException counts as not yet), for up to ten seconds. */
    public static void until(Callable<Boolean> done) throws Exception {
        // 500 rounds of 20 ms sleep make the ten seconds, plus idling time.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            try {
                // A null result unboxes with a NullPointerException and so also counts as not yet;
                // checked exceptions propagate.
                if (done.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views or pages not there yet
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
