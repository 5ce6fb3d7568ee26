/*
 * A Subscriber base with no-op completion and error handlers, so subclasses implement only onNext.
 */
package com.ralnoren.weather.util;

public abstract class SimpleSubscriber<T> extends rx.Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
