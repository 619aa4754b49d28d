/*
 * Stand-in for the crew REST API, a server that can't be had here: a small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver) answering from rest-api.json (stubs/data, on the
 * class path):
 *   GET /userTruckDetails/?emailAddress=E   {"responseData":[the trucks of E]}
 *   GET /locationCategory/CATEGORY          {"Locations":[the values of CATEGORY]}
 * The app's Global URLs point at it through the system property vmt.api (http://localhost:8089/).
 * It also serves the pictures that the stand-in data names (GET /icons/NAME, from icons/ in
 * stubs/data), and S3's public URL, which vmt.aws points at (GET /s3/BUCKET/KEY, the S3 stand-in's
 * object).
 * Run alone: java stubs.RestApiServer [port]
 */
package stubs;

import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class RestApiServer {
    public static final int DEFAULT_PORT = 8089;

    private RestApiServer() {
    }

    public static HttpServer start(int port) throws IOException {
        final JsonObject data;
        try (Reader in = new InputStreamReader(RestApiServer.class.getResourceAsStream("/rest-api.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/userTruckDetails", exchange -> {
            String email = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("emailAddress=")) {
                    email = URLDecoder.decode(pair.substring("emailAddress=".length()), "UTF-8");
                }
            }
            JsonArray trucks = new JsonArray();
            for (JsonElement truck : data.getAsJsonArray("trucks")) {
                if (truck.getAsJsonObject().get("emailAddress").getAsString().equalsIgnoreCase(email)) {
                    trucks.add(truck);
                }
            }
            JsonObject body = new JsonObject();
            body.add("responseData", trucks);
            send(exchange, 200, body);
        });
        server.createContext("/locationCategory/", exchange -> {
            String category = exchange.getRequestURI().getPath().substring("/locationCategory/".length());
            JsonObject locations = data.getAsJsonObject("locations");
            if (!locations.has(category)) {
                send(exchange, 404, new JsonObject());
                return;
            }
            JsonObject body = new JsonObject();
            body.add("Locations", locations.get(category));
            send(exchange, 200, body);
        });
        server.createContext("/icons/", exchange -> {
            sendFile(exchange, RestApiServer.class.getResourceAsStream(exchange.getRequestURI().getPath()));
        });
        server.createContext("/s3/", exchange -> {
            File object = new File(AmazonS3Client.storage(), exchange.getRequestURI().getPath().substring("/s3/".length()));
            sendFile(exchange, object.isFile() ? new FileInputStream(object) : null);
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file's bytes, or 404 when there is none. */
    private static void sendFile(HttpExchange exchange, InputStream in) throws IOException {
        if (in == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try (InputStream file = in) {
            send(exchange, 200, "application/octet-stream", file.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("REST API stand-in on http://localhost:" + port + "/");
    }
}
