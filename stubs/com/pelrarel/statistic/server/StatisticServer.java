// Stand-in for the statistics server: a local HTTP server that decodes what HttpUploader sends, stores the records and answers "ok".
package com.pelrarel.statistic.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarel.statistic.crypto.Crypto;
import com.pelrarel.statistic.util.Codec;
import com.pelrarel.statistic.util.Encoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Serves POST /upload on this machine; run it with the port as argument (0 or none picks a free one). */
public class StatisticServer implements HttpHandler {

    /** The key HttpUploader encrypts with. */
    private static final String KEY = "YOUR_ENCRYPTION_KEY";

    public final List<JsonObject> records = new CopyOnWriteArrayList<JsonObject>();
    private final HttpServer server;

    public StatisticServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", this);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/upload";
    }

    public void stop() {
        server.stop(0);
    }

    /** Body: Encoder(Crypto(URL-encoded lines)), each line one Codec-encoded JSON record. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String reply = "ok";
        try {
            String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            String lines = URLDecoder.decode(Crypto.decrypt(new String(Encoder.decode(body), StandardCharsets.UTF_8), KEY), "UTF-8");
            for (String line : lines.split("\n")) {
                if (!line.isEmpty()) {
                    JsonObject record = JsonParser.parseString(Codec.decode(line)).getAsJsonObject();
                    records.add(record);
                    System.out.println("statistic record: " + record);
                }
            }
        } catch (Exception e) {
            reply = "error " + e;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    public static void main(String[] args) throws IOException {
        StatisticServer server = new StatisticServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("statistic server: " + server.url());
    }
}
