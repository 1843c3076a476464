package iplocation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the IP-location service (a server that can't be had here): on loopback, GET
 * /ip/location answers the caller's location, found by the caller's address among the networks
 * (CIDR) of a small data file; an address in none of them gets 404.
 */
public class IpLocationServer {

    public static HttpServer start(int port, File dataFile) throws IOException {
        JsonArray networks = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonArray.class);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ip/location", exchange -> answer(exchange, networks));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonArray networks) throws IOException {
        InetAddress caller = exchange.getRemoteAddress().getAddress();
        JsonObject location = null;
        for (JsonElement element : networks) {
            JsonObject network = element.getAsJsonObject();
            if (contains(network.get("network").getAsString(), caller)) {
                location = network.deepCopy();
                location.remove("network");
                location.addProperty("ip", caller.getHostAddress());
                break;
            }
        }
        byte[] body = (location == null ? "{}" : location.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(location == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean contains(String cidr, InetAddress address) throws IOException {
        String[] parts = cidr.split("/");
        byte[] network = InetAddress.getByName(parts[0]).getAddress();
        byte[] bytes = address.getAddress();
        if (network.length != bytes.length) {
            return false;
        }
        int bits = Integer.parseInt(parts[1]);
        for (int i = 0; i < bytes.length && bits > 0; i++, bits -= 8) {
            int mask = bits >= 8 ? 0xFF : (0xFF << (8 - bits)) & 0xFF;
            if ((network[i] & mask) != (bytes[i] & mask)) {
                return false;
            }
        }
        return true;
    }
}
