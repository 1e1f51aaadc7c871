/*
 * Makes one blocking HTTP call per request. It opens a connection to the url and, when params are
 * given, writes them as a UTF-8 JSON body. It then reads the whole body of a 200 answer as UTF-8
 * text. Every failure path gives null instead of an exception, and the connection is disconnected
 * on every path through the finally block.
 */
package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends a JSON body to the frame and cake API and returns the answer. */
public class ApiClient {

    /**
     * Set as both the connect and the read timeout, so a call can wait up to 15 seconds for each
     * before the timeout exception turns into null.
     */
    public static final int TIMEOUT_MS = 15000;

    /** The response body, or null when there is no url, no connection or an error status. */
    public String request(String url, String method, JSONObject params) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // With null params no body is written, so a GET sends only the url.
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 counts as no answer, including other 2xx codes such as 201
            // or 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies up to 4096 bytes at a time until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
