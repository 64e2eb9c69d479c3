/*
 * Stand-in for the app store's search server, which cannot be had (its address is not in the
 * code). It answers SearchTask's request "GET <path>?keyword=<query>" on 127.0.0.1 at a free port
 * with the store's JSON, {"data":{"code":"100","searchList":[...]}}, listing the entries of a
 * catalogue file (a JSON array of searchList entries, e.g. store-catalogue.json beside this file)
 * whose "orignName" contains the keyword, ignoring case. "GET /<iconPath><largeIcon>" of an entry
 * is answered with a small solid PNG in the entry's "iconColor" (#RRGGBB). The setting
 * SearchTask.KEY_SERVER points the search at the address start() returns.
 */
package com.bribevex.app.launcher.menu.remote.search;

import com.bribevex.app.stub.recommend.RecommendStandInServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class StoreSearchServer implements Runnable {

    private final JSONArray catalogue;
    private ServerSocket socket;

    public StoreSearchServer(File catalogueFile) throws IOException, JSONException {
        catalogue = new JSONArray(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts serving on a free port; returns the search address for SearchTask.KEY_SERVER. */
    public String start() throws IOException {
        socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "StoreSearchServer");
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/search";
    }

    public void stop() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // closed by stop(), or the client went away
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String status = "200 OK";
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        byte[] icon = parts.length < 2 ? null : icon(parts[1]);
        if (icon != null) {
            type = "image/png";
            bytes = icon;
        } else if (parts.length < 2 || !parts[1].startsWith("/search")) {
            status = "404 Not Found";
            bytes = new byte[0];
        } else {
            bytes = search(keyword(parts[1])).toString().getBytes(StandardCharsets.UTF_8);
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static String keyword(String target) {
        int q = target.indexOf('?');
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                if (pair.startsWith("keyword=")) {
                    return URLDecoder.decode(pair.substring("keyword=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /** The icon of the entry whose "/" + iconPath + largeIcon is the path, or null for no entry's. */
    private byte[] icon(String path) throws IOException {
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject entry = catalogue.optJSONObject(i);
            if (path.equals("/" + entry.optString("iconPath") + entry.optString("largeIcon"))) {
                return RecommendStandInServer.png(Integer.parseInt(entry.optString("iconColor").substring(1), 16));
            }
        }
        return null;
    }

    private JSONObject search(String keyword) {
        try {
            String wanted = keyword.toLowerCase(Locale.ROOT);
            JSONArray matches = new JSONArray();
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject entry = catalogue.getJSONObject(i);
                if (!wanted.isEmpty() && entry.getString("orignName").toLowerCase(Locale.ROOT).contains(wanted)) {
                    matches.put(entry);
                }
            }
            JSONObject data = new JSONObject();
            data.put("code", "100");
            data.put("searchList", matches);
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
