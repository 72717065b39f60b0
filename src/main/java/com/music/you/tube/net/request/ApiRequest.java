/*
 * Builds a backend URL from a path and a parameter map, fetches it over HttpURLConnection on a
 * shared worker pool, and hands the parsed body back on the main thread. Subclasses set the path
 * and parameters, usually in their constructor, and implement parse. The same fetch serves load
 * (synchronous), execute (callback) and send (fire-and-forget POST). Each instance holds its own
 * path and parameters, which accumulate across add calls.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.ApiConfig;
import com.music.you.tube.net.callback.ApiCallback;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A call to the backend under ApiConfig's base URL: path segments and parameters are added, the
 * answer is a JSON object that parse turns into the result (null for no data). Requests run on a
 * worker thread; callbacks come back on the main thread.
 */
public abstract class ApiRequest<T> {

    /**
     * Shared by all requests. A cached pool starts threads as requests arrive and reuses idle
     * ones, so parallel requests don't wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads named "api-request", so they are recognisable in thread dumps.
            Thread thread = new Thread(runnable, "api-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Starts at "api", and each add(segment) appends "/segment", so add("genres") yields
     * "api/genres" after the base URL.
     */
    private final StringBuilder path = new StringBuilder("api");
    /**
     * Insertion order is kept, so the query lists parameters in the order they were added; a
     * repeated key replaces its earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String segment) {
        path.append('/').append(segment);
    }

    public void add(Map<String, String> params) {
        this.params.putAll(params);
    }

    /**
     * Returns null when the answer holds no data, and execute maps that to onNoData.
     */
    protected abstract T parse(JSONObject json) throws JSONException;

    /**
     * Fetches and parses on the calling thread.
     */
    public T load() throws IOException, JSONException {
        // Blocks on network I/O, so it must not run on the main thread. A body that is not a JSON
        // object throws JSONException.
        return parse(new JSONObject(fetch("GET")));
    }

    public void execute(final ApiCallback<T> callback) {
        // Runs on the caller's thread before the work is queued, so anything set up here is in
        // place before any result arrives.
        callback.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from fetch or parse, runtime ones included, falls to the catch
                    // below.
                    final T result = load();
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) callback.onNoData();
                            else callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    Logger.error("request " + path + " failed", e);
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into "null" rather than passing
                            // null to the callback.
                            callback.onFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the parameters as a form and ignores the answer.
     */
    public void send() {
        // Nothing reaches the caller: the answer body is read and dropped, parse never runs, and
        // failures are only logged.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch("POST");
                } catch (IOException e) {
                    Logger.error("send " + path + " failed", e);
                }
            }
        });
    }

    private String fetch(String method) throws IOException {
        // Rebuilt on each fetch from the current params. A null value is sent as an empty value,
        // so {id="a b", q=null} gives "id=a+b&q=".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        boolean post = "POST".equals(method);
        String url = ApiConfig.getBaseUrl() + path + (post || query.length() == 0 ? "" : "?" + query);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 10 s to connect and 15 s per read. Running out throws an IOException, which
            // execute reports through onFailed.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success. Any other status, even another 2xx, becomes an
            // IOException naming the status and URL.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on both the success and the exception path.
            conn.disconnect();
        }
    }

    /**
     * The "items" array as JSON objects, or null when it is missing or empty.
     */
    protected static List<JSONObject> items(JSONObject json) throws JSONException {
        // optJSONArray gives null for a missing or non-array "items". An element that is not an
        // object makes getJSONObject throw.
        JSONArray array = json.optJSONArray("items");
        // Returns null instead of an empty list, so the parse methods return null and execute
        // reports onNoData.
        if (array == null || array.length() == 0) return null;
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
