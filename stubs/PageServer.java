// Stand-in for the page server, which can't be had here: it serves each branch office's page list
// from JSON files that a test or a person writes.
// Run: java stubs/PageServer.java PORT DIR
// GET /DigitalSignage/Pages/{id} answers with DIR/{id}.json (application/json), 404 when there is none.
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class PageServer {
    private static final String PAGES = "/DigitalSignage/Pages/";

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext(PAGES, exchange -> {
            String id = exchange.getRequestURI().getPath().substring(PAGES.length());
            Path file = dir.resolve(id + ".json");
            if (id.isEmpty() || id.contains("/") || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("Page server on port " + args[0] + ", pages from " + dir.toAbsolutePath());
    }
}
