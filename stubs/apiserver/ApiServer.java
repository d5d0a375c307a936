// Stand-in for the app's API server: a small HTTP server on 127.0.0.1 serving token, settings and per-operator server lists from its data files.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * GET .../token -> token.json, .../setting -> setting.json, .../protocols/{operator} ->
 * protocols/{operator}.json (protocols/default.json for other operators), .../ping -> ping.txt (the
 * connection test); files are read per request.
 */
public class ApiServer {
    private final File dataDir;
    private HttpServer server;

    public ApiServer() { this(new File("stubs/apiserver/data")); }

    public ApiServer(File dataDir) { this.dataDir = dataDir; }

    /** Starts on the port (0 picks a free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File file = null;
        if (path.endsWith("/token")) file = new File(dataDir, "token.json");
        else if (path.endsWith("/setting")) file = new File(dataDir, "setting.json");
        else if (path.endsWith("/ping")) file = new File(dataDir, "ping.txt");
        else if (path.contains("/protocols/")) {
            String operator = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9_-]", "");
            file = new File(dataDir, "protocols/" + operator + ".json");
            if (!file.isFile()) file = new File(dataDir, "protocols/default.json");
        }
        // "${base}" in a data file stands for this server's own address.
        byte[] body = (file != null && file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "{\"error\":\"not found\"}")
                .replace("${base}", "http://127.0.0.1:" + getPort()).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
