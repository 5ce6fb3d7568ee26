// Stand-in for the weather service client: each request is a plain HTTP GET to the configured host (a_2),
// the JSON answer is parsed with Gson into its bean, and the listener is called on the main thread.
package e.m.a.e;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    public interface Listener<T> {
        void onError(Throwable throwable);

        void onSuccess(T bean);
    }

    /** City lookup. */
    public interface b_2 extends Listener<e.m.a.c.h.a_2> {
    }

    /** Current weather. */
    public interface h_2 extends Listener<e.m.a.c.i.c_2> {
    }

    /** Current air quality. */
    public interface a_2 extends Listener<e.m.a.c.f.a_2> {
    }

    /** Minutely precipitation. */
    public interface d_2 extends Listener<e.m.a.c.c_2> {
    }

    /** Living indices of the day. */
    public interface c_3 extends Listener<e.m.a.c.b_2> {
    }

    /** 24-hour forecast. */
    public interface g_2 extends Listener<e.m.a.c.i.b_2> {
    }

    /** Daily forecast (15 or 7 days). */
    public interface f_2 extends Listener<e.m.a.c.i.a_2> {
    }

    /** Weather warnings. */
    public interface e_2 extends Listener<e.m.a.c.e_2> {
    }

    /** City lookup by "lon,lat", city id or name. */
    public static void a(Context context, String location, b_2 listener) {
        get(context, "/v2/city/lookup", e.m.a.c.h.a_2.class, listener, "location", location);
    }

    public static void a(Context context, String location, h_2 listener) {
        get(context, "/v7/weather/now", e.m.a.c.i.c_2.class, listener, "location", location, "unit", "m");
    }

    public static void a(Context context, String location, e.m.a.c.g.c_2 lang, a_2 listener) {
        get(context, "/v7/air/now", e.m.a.c.f.a_2.class, listener, "location", location, "lang", lang.code);
    }

    /** Minutely precipitation for "lon,lat". */
    public static void a(Context context, String location, d_2 listener) {
        get(context, "/v7/minutely/5m", e.m.a.c.c_2.class, listener, "location", location);
    }

    public static void a(Context context, String location, e.m.a.c.g.c_2 lang, List<e.m.a.c.g.b_2> types, c_3 listener) {
        StringBuilder type = new StringBuilder();
        for (e.m.a.c.g.b_2 t : types) {
            type.append(type.length() > 0 ? "," : "").append(t.code);
        }
        get(context, "/v7/indices/1d", e.m.a.c.b_2.class, listener, "location", location, "type", type.toString(), "lang", lang.code);
    }

    public static void a(Context context, String location, g_2 listener) {
        get(context, "/v7/weather/24h", e.m.a.c.i.b_2.class, listener, "location", location, "unit", "m");
    }

    /** 15-day forecast. */
    public static void a(Context context, String location, f_2 listener) {
        get(context, "/v7/weather/15d", e.m.a.c.i.a_2.class, listener, "location", location, "unit", "m");
    }

    /** 7-day forecast. */
    public static void b(Context context, String location, f_2 listener) {
        get(context, "/v7/weather/7d", e.m.a.c.i.a_2.class, listener, "location", location, "unit", "m");
    }

    public static void a(Context context, String location, e_2 listener) {
        get(context, "/v7/warning/now", e.m.a.c.e_2.class, listener, "location", location);
    }

    /**
     * GET http://HOST/PATH?name=value&...&key=KEY; the answer must be HTTP 200 with a JSON object whose "code"
     * is "200", and is then read into the bean.
     */
    private static <T> void get(Context context, final String path, final Class<T> type, final Listener<T> listener,
                                final String... params) {
        final Handler main = new Handler(context.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T bean = GSON.fromJson(request(path, params), type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bean);
                        }
                    });
                } catch (final Exception failure) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(failure);
                        }
                    });
                }
            }
        });
    }

    private static JsonObject request(String path, String... params) throws IOException {
        StringBuilder url = new StringBuilder("http://").append(e.m.a.e.a_2.host).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        url.append("key=").append(URLEncoder.encode(e.m.a.e.a_2.key, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JsonElement json = JsonParser.parseString(body.toString("UTF-8"));
            if (!json.isJsonObject()) {
                throw new IOException("not a JSON object: " + url);
            }
            JsonObject answer = json.getAsJsonObject();
            String code = answer.has("code") ? answer.get("code").getAsString() : null;
            // An answer whose code is not 200 reaches onError here, while the QWeather SDK passes
            // it to onSuccess and leaves the code check to the caller.
            if (!"200".equals(code)) {
                throw new IOException("code " + code + " for " + url);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
