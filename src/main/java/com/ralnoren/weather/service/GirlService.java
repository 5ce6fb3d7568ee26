/*
 * Runs on the IntentService's single worker thread. start() packs the requester's tag and a copy
 * of the list into an Intent, and onHandleIntent reads them back. For each picture it opens the
 * URL, reads only the header for width and height, stores that size on the Girl and posts it on
 * EventBus. Intents queue and are handled one after another, so each request's pictures are posted
 * in list order.
 */
package com.ralnoren.weather.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ralnoren.weather.bean.GirlGroup;
import com.ralnoren.weather.model.Girl;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the size of each picture in the background and posts every picture, one at a time, as a
 * GirlGroup titled with the class name of the list that asked for it.
 */
public class GirlService extends IntentService {

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_GIRLS = "girls";

    public GirlService() {
        super("GirlService");
    }

    public static void start(Context context, String from, List<Girl> girls) {
        Intent intent = new Intent(context, GirlService.class);
        intent.putExtra(EXTRA_FROM, from);
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type, and each Girl has to be Parcelable to travel in the Intent.
        intent.putParcelableArrayListExtra(EXTRA_GIRLS, new ArrayList<Girl>(girls));
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String from = intent.getStringExtra(EXTRA_FROM);
        List<Girl> girls = intent.getParcelableArrayListExtra(EXTRA_GIRLS);
        for (Girl girl : girls) {
            // Only the bounds are decoded: the list needs the size before the picture is shown.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                InputStream in = new URL(girl.getUrl()).openStream();
                BitmapFactory.decodeStream(in, null, options);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening or reading the picture fails, the size is whatever options holds, which
            // is 0 or less. The picture is still posted, so the receiving list still counts a
            // response for it.
            girl.setSize(options.outWidth, options.outHeight);
            EventBus.getDefault().post(new GirlGroup(from, girl));
        }
    }
}
