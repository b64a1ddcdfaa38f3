/*
 * Serving starts in the constructor, so url() works at once, and stop(0) closes the server without
 * waiting for exchanges still open.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's link server, which cannot be had here: a small HTTP server on this
 * machine's loopback, on a free port, that answers every request with the JSON file it was given
 * and prints each request's method and path. Point AppConfig.baseUrl at url().
 */
public class LinkServer {

    /** "METHOD /path" of every request, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;

    public LinkServer(File json) throws IOException {
        final byte[] body = Files.readAllBytes(json.toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                System.out.println("link server: " + request);
                requests.add(request);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
