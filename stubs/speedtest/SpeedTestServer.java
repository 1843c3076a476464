package speedtest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the speed-test server (the host can't be had here): GET /download?bytes=N sends N
 * bytes, POST /upload takes a body and answers how many bytes it received.
 */
public class SpeedTestServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/download", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            long bytes = Long.parseLong(query.substring(query.indexOf('=') + 1));
            exchange.sendResponseHeaders(200, bytes);
            byte[] chunk = new byte[8192];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = bytes; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(left, chunk.length));
                }
            }
        });
        server.createContext("/upload", exchange -> {
            long received = 0;
            byte[] chunk = new byte[8192];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(chunk)) > 0; ) {
                    received += n;
                }
            }
            byte[] answer = String.valueOf(received).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }
}
