// Stand-in for the app's config server: serves a config (stubs/config/worldSkin.json, or the bytes
// given) at /skin_app/worldSkin.json on 127.0.0.1 with the JDK's own HTTP server. Point MainApp at
// url() with the system property skinapp.config.url.
package config;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ConfigServer implements AutoCloseable {
    public static final String PATH = "/skin_app/worldSkin.json";
    private final HttpServer server;

    public ConfigServer() throws IOException {
        this(Files.readAllBytes(Paths.get("stubs/config/worldSkin.json")));
    }

    public ConfigServer(byte[] json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
