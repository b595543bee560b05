/*
 * Stand-in for the weather service that the lock screen's Weatherlayout asks (the string resource
 * weather_url): no weather service can be had here. Not part of the app.
 * GET /weather?city=NAME answers from the small table below as JSON, e.g.
 * {"city":"Hanoi","temp":31,"condition":"clear-day"} (conditions are configs.Constant's CONDITION_* names),
 * and 404 for a city it doesn't know.
 * Start it:  java stubs/weather/WeatherServer.java [port]   (port 8089 by default, as weather_url says)
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class WeatherServer {
    private static final String[][] CITIES = {
            {"Hanoi", "31", "clear-day"},
            {"London", "12", "rain"},
            {"Oslo", "-3", "snow"},
            {"San Francisco", "17", "fog"},
            {"Sydney", "22", "partly-cloudy-day"},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", WeatherServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String city = query != null && query.startsWith("city=")
                ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
        int status = 404;
        String body = "{\"error\":\"unknown city\"}";
        for (String[] row : CITIES) {
            if (row[0].equalsIgnoreCase(city)) {
                status = 200;
                body = "{\"city\":\"" + row[0] + "\",\"temp\":" + row[1] + ",\"condition\":\"" + row[2] + "\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Weather stand-in listening on port " + port + ": GET /weather?city=NAME");
    }
}
