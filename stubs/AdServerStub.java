/*
 * Stand-in for the ad server, which can't be had here: a plain HTTP server on this machine that
 * answers /api/scratcher with the given offer file, serves any other path from the given folder
 * (offer image, impression pixel) and prints each request's path and query. The app's URL names
 * the real host, so a run points the JVM's HTTP proxy at this server.
 *
 * Run: java stubs/AdServerStub.java <port> <offer.json> <folder>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServerStub {

    /** Each request's path and query, in the order they came. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port, Path offer, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String request = uri.getRawQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getRawQuery();
            requests.add(request);
            System.out.println(request);
            Path file = uri.getPath().equals("/api/scratcher") ? offer : folder.resolve(uri.getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("Ad server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
