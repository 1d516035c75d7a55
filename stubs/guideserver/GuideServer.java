/*
 * Stand-in for the guide server (POST api/hajjandumrah.php with the form field lang, e.g.
 * lang=hajj_en), which cannot be had here. It answers from <lang>.json in the folder it is given:
 * {"success":"true","message":...,"data":[the topics]}, and success "false" with a message for a
 * lang it has no file for. Start it with (folder and port optional):
 *     java stubs/guideserver/GuideServer.java src/main/assets 8080
 * and point the app at it with -Dguide.base.url=http://127.0.0.1:8080/guide/
 */
package guideserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GuideServer {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "src/main/assets");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = start(folder, port);
        System.out.println("Guide server on http://127.0.0.1:" + server.getAddress().getPort() + "/guide/ serving " + folder);
    }

    /** Starts the server on 127.0.0.1 at the port (0 for a free one). */
    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/guide/api/hajjandumrah.php", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String lang = null;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals("lang")) {
                lang = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        Path file = lang != null && lang.matches("[a-z_]+") ? folder.resolve(lang + ".json") : null;
        String body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            body = "{\"success\":\"false\",\"message\":\"Use POST\"}";
        } else if (file != null && Files.isRegularFile(file)) {
            body = "{\"success\":\"true\",\"message\":\"Guide found\",\"data\":"
                    + new String(Files.readAllBytes(file), StandardCharsets.UTF_8) + "}";
        } else {
            body = "{\"success\":\"false\",\"message\":\"No guide for this language\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
