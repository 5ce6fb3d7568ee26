/*
 * Receives the weather entry for the current hourly code and starts a Glide bitmap load of its
 * icon; the finished bitmap goes to an IconTarget that reads this subscriber's service, views and
 * notification.
 */
package com.ralnoren.weather.service;

import android.app.Notification;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.ralnoren.weather.util.SimpleSubscriber;
import com.ralnoren.weather.model.WeatherBean;

class NotificationIconSubscriber extends SimpleSubscriber<WeatherBean> {
    final WeatherNotificationService service;
    final RemoteViews views;
    final Notification notification;

    NotificationIconSubscriber(WeatherNotificationService service, RemoteViews views, Notification notification) {
        this.service = service;
        this.views = views;
        this.notification = notification;
    }

    @Override
    public void onNext(WeatherBean weatherBean) {
        // The application context ties the load to the app's lifecycle rather than to any
        // activity.
        Glide.with(service.getApplicationContext()).load(weatherBean.getIcon()).asBitmap().into(new IconTarget(this));
    }
}
