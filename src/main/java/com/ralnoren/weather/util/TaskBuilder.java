/*
 * Turns closing a DrawerLayout into a single-item Observable, so a caller can chain work to run
 * after the drawer has finished closing.
 */
package com.ralnoren.weather.util;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import rx.Observable;
import rx.Subscriber;

public class TaskBuilder {

    /**
     * Closes the drawer and emits once it has closed (at once if no drawer is open).
     */
    public static Observable<Void> forDrawer(final DrawerLayout drawerLayout) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // When neither side is visible there is nothing to wait for, so the value is
                // emitted during subscribe itself.
                if (!isAnyDrawerVisible(drawerLayout)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                // The listener is added before closeDrawers so the close callback cannot be
                // missed; it removes itself, so each subscription fires only once.
                drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        drawerLayout.removeDrawerListener(this);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
                drawerLayout.closeDrawers();
            }
        });
    }

    private static boolean isAnyDrawerVisible(DrawerLayout drawerLayout) {
        // isDrawerVisible is also true for a partly open drawer, so a drawer still sliding counts
        // as visible.
        return drawerLayout.isDrawerVisible(GravityCompat.START)
                || drawerLayout.isDrawerVisible(GravityCompat.END);
    }
}
