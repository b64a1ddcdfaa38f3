/*
 * Sends one blocking HTTP request to the link server and hands the result to a listener on the
 * calling thread. request builds the URL from AppConfig.baseUrl and the path, writes a body only
 * for POST, and sorts the status into success or failure. read drains whichever stream came back.
 */
package dj.dd.indianmxplayer.api;

import dj.dd.indianmxplayer.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the link server at AppConfig.baseUrl.
 */
public class ApiClient {

    public interface ResponseListener {
        void onResponse(int code, String response);

        void onFailure(int code, String response);
    }

    /**
     * Blocks until the answer is in, so callers run it off the main thread. A 2xx status goes to
     * onResponse with the body; any other status, or no connection (code -1), goes to onFailure.
     */
    public static void request(String body, String path, boolean post, ResponseListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
            // A GET sends no body, so body is ignored and may be empty.
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                listener.onResponse(code, read(connection.getInputStream()));
            } else {
                // The error stream can be null when the server sent no body; read then gives an
                // empty string.
                listener.onFailure(code, read(connection.getErrorStream()));
            }
        } catch (IOException e) {
            // Also reached when baseUrl is null: "null" plus the path is no valid URL, and
            // MalformedURLException is an IOException.
            listener.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
