/*
 * Glide target that, once the weather icon bitmap has loaded, puts it into the notification's
 * image view and posts the notification again.
 */
package com.ralnoren.weather.service;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnoren.weather.R;

class IconTarget extends SimpleTarget<Bitmap> {
    final NotificationIconSubscriber subscriber;

    IconTarget(NotificationIconSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        subscriber.views.setImageViewBitmap(R.id.content_image, resource);
        // Posting again under the same id 1 replaces the shown notification, so the new bitmap
        // appears.
        subscriber.service.startForeground(1, subscriber.notification);
    }
}
