// Stand-in for the ShowAPI Java client's request (its callers name it e.n.a.b_2): text parameters sent as a form POST.
package e.n.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public b_2(String url) {
        this.url = url;
    }

    /** Adds a text parameter. */
    public b_2 a(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * Posts the parameters to the route's host and path over plain HTTP (this stand-in has no TLS)
     * and returns the response body; a failed request throws.
     */
    public String m() {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append(form.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url.replaceFirst("^https://", "http://")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("ShowAPI request failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
