/*
 * Runs three blocking HTTP lookups, each wrapped in a cold RxJava Observable that subscribes on
 * the IO scheduler, so every subscription repeats the request. Each lookup builds a c_2 request
 * from a route URL and two credential strings and adds one parameter. It parses the string
 * returned by m() with Gson into ShowApiHistoryModel, ShowApiPositionModel or ShowApiNewsModel,
 * emits that model once and completes. The position lookup first calls getNetIp, which pulls the
 * first IPv4 address out of a plain HTTP response and uses it as the ip parameter.
 */
package com.ralnoren.weather.http.api.showapi;

import com.ralnoren.weather.model.showapi.ShowApiHistoryModel;
import com.ralnoren.weather.model.showapi.ShowApiNewsModel;
import com.ralnoren.weather.model.showapi.ShowApiPositionModel;

import com.google.gson.Gson;
import e.n.a.b_2;
import e.n.a.c_2;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowApiManager {

    /**
     * Lazily created single instance; the class keeps no other state.
     */
    private static ShowApiManager instance = null;

    private ShowApiManager() {
    }

    /**
     * Creates the instance on the first call that finds it null and returns the stored one
     * afterwards.
     */
    public static ShowApiManager getInstance() {
        if (instance == null) {
            synchronized (ShowApiManager.class) {
                instance = new ShowApiManager();
            }
        }
        return instance;
    }

    /**
     * 根据时间去获取 历史记录
     */
    public Observable<ShowApiHistoryModel> getDayEvent(final int year , final int mont , final int day) {
        return Observable.create(new Observable.OnSubscribe<ShowApiHistoryModel>() {
            @Override
            public void call(Subscriber<? super ShowApiHistoryModel> subscriber) {
                // Month and day become four zero-padded digits, e.g. mont 3 and day 7 give the
                // string 0307.
                String date = String.format("%02d%02d",mont,day);
                b_2 request = new c_2("https://route.showapi.com/119-42", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET");
                request.a("date", date);
                // m() hands back the JSON text directly, so this call blocks the IO scheduler
                // thread until the text is available.
                String json = request.m();
                Gson gson = new Gson();
                // Emits exactly one parsed model and then completes.
                subscriber.onNext(gson.fromJson(json, ShowApiHistoryModel.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<ShowApiPositionModel> getIPLocation() {
        return Observable.create(new Observable.OnSubscribe<ShowApiPositionModel>() {
            @Override
            public void call(Subscriber<? super ShowApiPositionModel> subscriber) {
                // Runs getNetIp on the same IO thread before the lookup; if no address was found,
                // the empty string is sent unchanged as the ip parameter.
                String ip = getNetIp();
                b_2 request = new c_2("https://route.showapi.com/20-1", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET");
                request.a("ip", ip);
                String json = request.m();
                Gson gson = new Gson();
                subscriber.onNext(gson.fromJson(json, ShowApiPositionModel.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 新闻列表 (one page)
     */
    public Observable<ShowApiNewsModel> getNews(final int page) {
        return Observable.create(new Observable.OnSubscribe<ShowApiNewsModel>() {
            @Override
            public void call(Subscriber<? super ShowApiNewsModel> subscriber) {
                b_2 request = new c_2("https://route.showapi.com/109-35", "YOUR_SHOWAPI_APP_ID", "YOUR_SHOWAPI_SECRET");
                // The page number is sent as its decimal text, e.g. page 2 goes out as the string
                // 2.
                request.a("page", String.valueOf(page));
                String json = request.m();
                subscriber.onNext(new Gson().fromJson(json, ShowApiNewsModel.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the first IPv4 address found in the fetched body, or an empty string when the status
     * is not 200, nothing matches, or an I/O error is caught and printed.
     */
    private String getNetIp() {
        String ip = "";
        URL infoUrl = null;
        InputStream inStream = null;
        HttpURLConnection httpConnection = null;
        try {
            infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder body = new StringBuilder();
                String line = null;
                // Lines are rejoined with newlines so the regex below searches the whole body as
                // one string.
                while ((line = reader.readLine()) != null)
                    body.append(line + "\n");
                // Each of the four dot-separated parts matches 0 to 255 written without leading
                // zeros: 25[0-5], 2[0-4] plus a digit, 1 plus two digits, or an optional 1-9
                // followed by a digit.
                String IP_REGEX = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Matcher matcher = Pattern.compile(IP_REGEX).matcher(body.toString());
                // find() takes the first match anywhere in the body, so any text around the
                // address is ignored.
                if (matcher.find()) {
                    ip = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream, then disconnects; exceptions here are printed and dropped so the
            // method still returns ip.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ip;
    }

}
