/*
 * Stand-in for the app's content server, which can't be had here: serves the JSON files kept
 * beside this file (the sticker catalogue and the update information) on this machine, at the
 * address the app's content_server setting names. Start it with: java stubs/server/ContentServer.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {

    public static void main(String[] args) throws Exception {
        Path folder = Path.of("stubs/server").toAbsolutePath();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(folder) && file.toString().endsWith(".json") && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Content server on http://localhost:" + port + "/ serving " + folder);
    }
}
