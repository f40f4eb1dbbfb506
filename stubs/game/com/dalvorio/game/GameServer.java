/*
 * Stand-in for the game's server, which can't be had here: a small HTTP server on this machine's
 * loopback that answers the SDK's calls (com.dalvorio.http.HttpApi) from a JSON config,
 * stubs/game/server.json. Each answer is the config's entry named by the call's path; an order
 * takes the entry of its code, else "default", with a fresh order number. A text entry is sent
 * as it is. What the server is sent is printed and kept in received.
 */
package com.dalvorio.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public final JSONObject config;
    /** One object a call: "call" (the path) and the form fields. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final HttpServer server;
    private final String basePath;
    private int orders = 0;

    /** Serves baseUrl, which names a loopback address of this machine and a port. */
    public GameServer(String baseUrl, File configFile) throws IOException, JSONException {
        config = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        URL url = new URL(baseUrl);
        basePath = url.getPath();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        server.createContext(basePath, this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String call = exchange.getRequestURI().getPath().substring(basePath.length());
            JSONObject form = new JSONObject().put("call", call);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : text.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2) {
                    form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
                }
            }
            System.out.println("server <- " + form);
            received.add(form);
            body = answerOf(call, form);
            if (body == null) {
                status = 404;
                body = "no such call: " + call;
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answerOf(String call, JSONObject form) throws JSONException {
        Object entry = config.opt(call);
        if (call.equals("order") && entry instanceof JSONObject) {
            JSONObject byCode = (JSONObject) entry;
            JSONObject order = byCode.has(form.optString("code")) ? byCode.getJSONObject(form.optString("code"))
                    : byCode.getJSONObject("default");
            entry = new JSONObject(order.toString()).put("order_no", String.format("DV%06d", ++orders));
        }
        return entry == null ? null : entry.toString();
    }
}
