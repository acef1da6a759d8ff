/*
 * Two blocking HTTP helpers built on HttpURLConnection. Both share open, which sets a 10-second
 * connect and read timeout and any headers. request POSTs a map as a JSON body and returns the
 * UTF-8 response, throwing IOException on failure. send issues a GET and only logs the status or
 * the error. Both always disconnect.
 */
package support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import common.MiscUtil;

/** Blocking HTTP calls; run them off the main thread. */
public final class HttpUtil {

    /**
     * Applied separately to connecting and to each read, so a slow body can take longer than 10 s
     * in total.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpUtil() {
    }

    /** POSTs the map as a JSON body and returns the response body. */
    public static String request(String url, Map params) throws IOException {
        // Opened with no headers; the content type is set below.
        HttpURLConnection connection = open(url, null);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The map is turned into JSON by JSONObject; writing and closing the stream sends
                // the request body.
                out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or above, getInputStream throws IOException, which reaches the
            // caller after the disconnect in finally.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, so the connection is never left open.
            connection.disconnect();
        }
    }

    /** Fires a GET with the given headers (or none) and ignores the answer. */
    public static void send(String url, Map<String, String> headers) {
        try {
            // The method stays GET, the default. getResponseCode sends the request and waits for
            // the status line; the body is never read.
            HttpURLConnection connection = open(url, headers);
            try {
                MiscUtil.log("send " + url + " -> " + connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            MiscUtil.log("send " + url + " failed-" + e.getMessage());
        }
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        // openConnection doesn't connect yet, so the timeouts and headers set below still take
        // effect.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Null means no extra headers.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }
}
