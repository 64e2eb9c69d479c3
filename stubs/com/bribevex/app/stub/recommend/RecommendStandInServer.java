/*
 * Stand-in for the recommend server of the app's maker, which cannot be had: the app's own
 * protocol (JSON over HTTP GET, fields named as the getters of RecommendApp and RecommendItem) is
 * answered on 127.0.0.1 at a free port from a data file (recommend-items.json beside this file),
 * in which "{server}" stands for the stand-in's own address:
 *   /desktop?version=                -> {"code":0,"useMarket":..,"apps":[the file's "desktop"]}
 *   /folder?type=&count=&offset=     -> {"code":0,"useMarket":..,"items":[items offset.. of folders.<type>.items]}
 *   /folder/refresh?type=&count=     -> the same with the first count of folders.<type>.refresh
 *   /report?appId=&code=&type=       -> empty; the query is kept (reports())
 *   /icon/<name>.png                 -> a small solid PNG, its colour made from the name
 *   /bg/<type>                       -> a small solid PNG of the colour folders.<type>.background
 *   /apk/<name>.apk                  -> a few bytes standing for the package file
 * The setting RecommendManager.KEY_SERVER (default preferences) points the app at start()'s address.
 */
package com.bribevex.app.stub.recommend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class RecommendStandInServer implements HttpHandler {

    private final String text;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private JSONObject data;
    private HttpServer server;

    public RecommendStandInServer(File dataFile) throws IOException {
        text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts serving on a free port; returns the address for RecommendManager.KEY_SERVER. */
    public String start() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 8);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        data = new JSONObject(text.replace("{server}", address));
        server.createContext("/", this);
        server.start();
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    /** The queries of the reports received so far, e.g. "appId=201&code=5&type=folder_tools". */
    public List<String> reports() {
        return new ArrayList<String>(reports);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = params(query);
        byte[] body;
        try {
            if ("/desktop".equals(path)) {
                // The version query is never read, so every version gets the whole desktop list
                // and the same useMarket flag.
                body = answer("apps", data.getJSONArray("desktop"), 0, Integer.MAX_VALUE);
            } else if ("/folder".equals(path)) {
                body = answer("items", folder(params.get("type"), "items"), number(params.get("offset")),
                        number(params.get("count")));
            } else if ("/folder/refresh".equals(path)) {
                body = answer("items", folder(params.get("type"), "refresh"), 0, number(params.get("count")));
            } else if ("/report".equals(path)) {
                reports.add(URLDecoder.decode(query, "UTF-8"));
                body = new byte[0];
            } else if (path.startsWith("/icon/")) {
                // Icons are solid 48x48 squares coloured from the path's hash. Masking with
                // 0xbfbfbf and then OR-ing 0x40 into each channel keeps every channel between 0x40
                // and 0xff, so no icon comes out near black.
                body = png(0x404040 | (path.hashCode() & 0xbfbfbf));
            } else if (path.startsWith("/bg/")) {
                JSONObject folder = data.getJSONObject("folders").optJSONObject(path.substring(4));
                body = folder == null || !folder.has("background") ? null
                        : png(Integer.parseInt(folder.getString("background").substring(1), 16));
            } else if (path.startsWith("/apk/")) {
                // The package body is plain text naming the path, not an installable archive.
                body = ("stand-in package " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private JSONArray folder(String type, String list) throws JSONException {
        JSONObject folders = data.getJSONObject("folders");
        return folders.has(type) ? folders.getJSONObject(type).getJSONArray(list) : new JSONArray();
    }

    private byte[] answer(String name, JSONArray all, int offset, int count) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.length() && i < offset + count; i++) {
            page.put(all.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("useMarket", data.optBoolean("useMarket"));
        answer.put(name, page);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A small solid PNG of the colour rgb (0xRRGGBB). */
    public static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
