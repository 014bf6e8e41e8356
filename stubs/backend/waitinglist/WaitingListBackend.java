// Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that keeps
// the waiting list in memory and answers the two calls the app makes, /api/android/new_user and
// /api/android/get_user_pos, each with {"user_email": ...} as its JSON body.
package waitinglist;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WaitingListBackend {
    private final List<String> line = new ArrayList<>();
    private final HttpServer server;

    /** Starts the server on a free port of 127.0.0.1. */
    public WaitingListBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/android/new_user", exchange -> {
            String email = readEmail(exchange);
            join(email);
            reply(exchange, positions(email));
        });
        server.createContext("/api/android/get_user_pos", exchange -> reply(exchange, positions(readEmail(exchange))));
        server.start();
    }

    /** The address to give the app in the system property waygopreview.backend. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts the address at the end of the line; one already in line keeps its place. */
    public synchronized void join(String email) {
        if (!line.contains(email)) {
            line.add(email);
        }
    }

    /** The address's index in the line, or -1 when it is not in line. */
    public synchronized int place(String email) {
        return line.indexOf(email);
    }

    /** How many joined before and after the address; one not in line has the whole line before it. */
    private synchronized JsonObject positions(String email) {
        int place = place(email);
        JsonObject reply = new JsonObject();
        reply.addProperty("before", place < 0 ? line.size() : place);
        reply.addProperty("after", place < 0 ? 0 : line.size() - place - 1);
        return reply;
    }

    // The app sends its JSON without a declared charset, which HTTP reads as ISO-8859-1.
    private static String readEmail(HttpExchange exchange) {
        InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.ISO_8859_1);
        return JsonParser.parseReader(body).getAsJsonObject().get("user_email").getAsString();
    }

    private static void reply(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
