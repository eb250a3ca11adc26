// Stand-in for the web image search API (Pixabay-style JSON) that WebImagesActivity and
// WallpaperFragment read: answers a search from the image files of a folder and serves those
// files, on 127.0.0.1 only. Start: java stubs/server/searchserver/SearchServer.java FOLDER [PORT]
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

public class SearchServer {

    private final File folder;
    private final HttpServer server;

    public SearchServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::search);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** The search address, for the app's "WebSearchUrl" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The hits are the folder's image files whose name holds the query word "q". */
    private void search(HttpExchange exchange) throws IOException {
        // Only q is read: key, page and per_page are ignored, so every match comes back in one
        // response, whereas Pixabay's API needs a key and pages its hits, 20 per page by default.
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("q=")) {
                query = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            }
        }
        String[] names = folder.list();
        Arrays.sort(names);
        StringBuilder hits = new StringBuilder();
        int count = 0;
        for (String name : names) {
            String lower = name.toLowerCase(Locale.ROOT);
            if (lower.contains(query) && lower.matches(".*\\.(png|jpe?g|webp)")) {
                String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/" + name;
                // Each hit points preview and large image at the same file and numbers its id from
                // 1, while Pixabay's hits give distinct image sizes and more fields, such as tags.
                hits.append(count++ == 0 ? "" : ",").append("{\"id\":").append(count)
                        .append(",\"previewURL\":\"").append(address)
                        .append("\",\"largeImageURL\":\"").append(address).append("\"}");
            }
        }
        String json = "{\"total\":" + count + ",\"totalHits\":" + count + ",\"hits\":[" + hits + "]}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SearchServer server = new SearchServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8087);
        System.out.println("search: " + server.url());
    }
}
