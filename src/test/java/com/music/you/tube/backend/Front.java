/*
 * A local HTTP server placed between the app and the backend. It counts every request by path, and
 * for paths listed in answers it waits on hold and then sends the canned reply. Every other
 * request is fetched from target and its body relayed. Tests point the app's base URL at url and
 * check hits to learn which endpoints were called.
 */
package com.music.you.tube.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Test support: a local HTTP front of the stand-in server. A path put in answers gets that answer
 * ("status body"), once the hold latch opens; every other request is passed on to the server.
 */
class Front {
    /**
     * Keys are bare paths with no query string. In each value the first three characters are the
     * status and the text from the fifth character on is the body. For example, "200
     * {\"key\":\"\"}" gives 200 with body {"key":""}, and "500 " gives 500 with no body.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Counts include requests answered from answers, so a test can tell that a call arrived even
     * when it was intercepted.
     */
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /**
     * Volatile because handler threads read it while the test thread swaps it. A count of 0 makes
     * await return at once.
     */
    volatile CountDownLatch hold = new CountDownLatch(0);
    final String url;

    Front(final String target) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getPath drops the query, so "/api/playlists?id=x" is counted and matched as
            // "/api/playlists".
            hits.merge(path, 1, Integer::sum);
            String answer = answers.get(path);
            byte[] body;
            int status = 200;
            try {
                if (answer != null) {
                    hold.await();
                    status = Integer.parseInt(answer.substring(0, 3));
                    body = answer.substring(4).getBytes("UTF-8");
                } else {
                    // target ends with "/" and the request URI starts with one, so the first
                    // character is dropped to avoid a double slash. The query string is kept.
                    body = get(target + exchange.getRequestURI().toString().substring(1));
                }
            } catch (Exception e) {
                // Any failure, such as an unreachable target or a malformed answer, becomes a 502
                // with no body.
                status = 502;
                body = new byte[0];
            }
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool lets other requests be served while one handler thread waits on hold.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * For a status of 400 or above, the error stream is read so the body is still returned. The
     * status itself is not returned, so the handler above sends it with 200.
     */
    static byte[] get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
