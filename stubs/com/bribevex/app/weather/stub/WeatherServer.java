/*
 * Stand-in for the weather web service the 4x2 weather tile reads (NewWeatherService): the real
 * server is named nowhere in the code. This one answers on this machine, from a data file it
 * ships (weather-data.txt beside it, one line per city: city|code|temp|low|high|date), at the
 * address the string weather_server names.
 */
package com.bribevex.app.weather.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A tiny HTTP server: GET /weather?city=NAME answers the city's weather as JSON, or 404.
 */
public final class WeatherServer {

    /** The data file shipped with the stand-in, relative to the project folder. */
    public static final String DATA_FILE = "stubs/com/bribevex/app/weather/stub/weather-data.txt";

    private final ServerSocket socket;
    private final Map<String, String> answers = new HashMap<String, String>();

    private WeatherServer(int port, File data) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(data),
                StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\|");
                // Lines starting with # are skipped, as are lines that split into other than six
                // fields; since split drops trailing empty fields, a line with an empty date is
                // skipped too. A repeated city keeps its last line.
                if (fields.length == 6 && !line.startsWith("#")) {
                    answers.put(fields[0], "{\"code\":" + fields[1] + ",\"temp\":\"" + fields[2] + "\",\"low\":\""
                            + fields[3] + "\",\"high\":\"" + fields[4] + "\",\"date\":\"" + fields[5] + "\"}");
                }
            }
        } finally {
            reader.close();
        }
        socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * Starts answering on 127.0.0.1 at the port, on a daemon thread.
     */
    public static WeatherServer start(int port, File data) throws IOException {
        final WeatherServer server = new WeatherServer(port, data);
        Thread thread = new Thread("WeatherServer") {
            @Override
            public void run() {
                server.serve();
            }
        };
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    answer(client);
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                // closed by stop(), or a client gone
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String request = in.readLine();
        String header;
        while ((header = in.readLine()) != null && !header.isEmpty()) {
            // headers are not needed
        }
        String body = null;
        // Only a request line beginning exactly with this prefix matches. The city runs to the
        // next space, so "city=Foo&x=1" looks up "Foo&x=1" and gets 404.
        if (request != null && request.startsWith("GET /weather?city=")) {
            String city = request.substring("GET /weather?city=".length()).split(" ")[0];
            body = answers.get(URLDecoder.decode(city, "UTF-8"));
        }
        String status = body != null ? "200 OK" : "404 Not Found";
        byte[] bytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    public void stop() throws IOException {
        socket.close();
    }
}
