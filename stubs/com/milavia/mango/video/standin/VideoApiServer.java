package com.milavia.mango.video.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the video API server (videoapis.yladm.com), which can't be had here. It speaks the
 * signed protocol of SignedApiClient (AES-CBC params and data, HmacSHA256 sign, retcode "200")
 * and the plain JSON "standard" API, from a catalogue file of channels, authors, videos and the
 * standard API's own videos. Each video's media is a short generated WAV tone of its own pitch
 * under /media/.
 */
public class VideoApiServer {
    private static final int PAGE_SIZE = 4;

    private final JsonObject catalogue;
    private final String accessKey;
    private final String secret;
    private String baseUrl;
    /** feed cursor per device and channel: how many videos were handed out */
    private final Map<String, Integer> cursors = new HashMap<>();

    private VideoApiServer(Path catalogueFile, String accessKey, String secret) throws IOException {
        this.catalogue = JsonParser.parseString(Files.readString(catalogueFile)).getAsJsonObject();
        this.accessKey = accessKey;
        this.secret = secret;
    }

    /** Port 0 takes a free port; the server's address tells which. */
    public static HttpServer start(Path catalogueFile, int port, String accessKey, String secret) throws IOException {
        VideoApiServer api = new VideoApiServer(catalogueFile, accessKey, secret);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/openv2/", api::handleSigned);
        server.createContext("/standard/", api::handleStandard);
        server.createContext("/media/", api::handleMedia);
        server.start();
        return server;
    }

    private void handleSigned(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/openv2/".length());
        JsonObject reply = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String params = body.get("params").getAsString();
            String ts = body.get("timestamp").getAsString();
            if (!accessKey.equals(body.get("access_key").getAsString())
                    || !accessKey.equals(exchange.getRequestHeaders().getFirst("X-YL-KEY"))
                    || !sign(secret + ts, params).equals(body.get("sign").getAsString())) {
                reply.addProperty("retcode", "401");
                reply.addProperty("retmsg", "bad signature");
            } else {
                JsonObject p = JsonParser.parseString(new String(crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(params)), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement data = answer(path, p);
                if (data == null) {
                    reply.addProperty("retcode", "404");
                    reply.addProperty("retmsg", "no such item");
                } else {
                    reply.addProperty("retcode", "200");
                    reply.addProperty("retmsg", "ok");
                    reply.addProperty("data", Base64.getEncoder().encodeToString(
                            crypt(Cipher.ENCRYPT_MODE, data.toString().getBytes(StandardCharsets.UTF_8))));
                }
            }
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            reply = new JsonObject();
            reply.addProperty("retcode", "400");
            reply.addProperty("retmsg", String.valueOf(e));
        }
        send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonElement answer(String path, JsonObject p) {
        String id = p.has("id") ? p.get("id").getAsString() : "";
        int pg = p.has("pg") ? p.get("pg").getAsInt() : 1;
        switch (path) {
            case "video/getchannel":
                return catalogue.get("channels");
            case "video/feed": {
                // without a channel: the short-video feed, all portrait videos
                String channel = p.has("channel_id") ? p.get("channel_id").getAsString() : "";
                List<JsonObject> all = p.has("channel_id") ? videos("channel", channel, null) : videos("orientation", "1", null);
                String key = p.get("udid").getAsString() + "/" + channel;
                // load_type 2 (first) and 1 (refresh) start over; 0 (more) goes on
                int from = p.get("load_type").getAsInt() == 0 ? cursors.getOrDefault(key, 0) : 0;
                int to = Math.min(all.size(), from + PAGE_SIZE);
                cursors.put(key, to);
                return signedVideos(all.subList(Math.min(from, to), to));
            }
            case "video/relation": {
                JsonObject video = find("videos", id);
                if (video == null) {
                    return null;
                }
                List<JsonObject> same = videos("author", video.get("author").getAsString(), id);
                return signedVideos(same.subList(0, Math.min(3, same.size())));
            }
            case "video/detailfeed": {
                JsonObject video = find("videos", id);
                return video == null ? null : signedVideos(page(videos("channel", video.get("channel").getAsString(), id), pg, PAGE_SIZE));
            }
            case "video/play": {
                JsonArray list = new JsonArray();
                if (find("videos", id) != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("url", baseUrl + "media/" + id + ".wav");
                    list.add(info);
                }
                return list;
            }
            case "cp/videos": {
                int orientation = p.has("video_type") && p.get("video_type").getAsInt() == 2 ? 1 : 0;
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : videos("author", id, null)) {
                    if (v.get("orientation").getAsInt() == orientation) {
                        list.add(v);
                    }
                }
                return signedVideos(page(list, pg, p.has("sz") ? p.get("sz").getAsInt() : PAGE_SIZE));
            }
            case "cp/info":
                return find("authors", id);
            default:
                return null;
        }
    }

    private void handleStandard(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonElement reply;
        if (path.equals("/standard/channels")) {
            reply = catalogue.get("channels");
        } else if (path.equals("/standard/videos")) {
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JsonArray list = new JsonArray();
            for (JsonObject v : page(videos("standard_videos", "channel", query.getOrDefault("channel_id", ""), null), page, PAGE_SIZE)) {
                JsonObject video = toVideo(v);
                video.remove("haotuVideoId");
                video.addProperty("videoId", v.get("id").getAsString());
                video.addProperty("playUrl", baseUrl + "media/" + v.get("id").getAsString() + ".wav");
                list.add(video);
            }
            JsonObject feed = new JsonObject();
            feed.add("videos", list);
            feed.addProperty("pageIndex", page + 1);
            reply = feed;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Two seconds of the video's own tone, 8 kHz mono 16-bit PCM: 100 Hz and 4 Hz more per second
     * of the video's duration. A path of no catalogue video is a 404.
     */
    private void handleMedia(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        String id = name.endsWith(".wav") ? name.substring(0, name.length() - ".wav".length()) : "";
        JsonObject video = find("videos", id);
        if (video == null) {
            video = find("standard_videos", id);
        }
        if (video == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int pitch = 100 + 4 * video.get("duration").getAsInt();
        int samples = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (3000 * Math.sin(2 * Math.PI * pitch * i / 8000)));
        }
        send(exchange, "audio/wav", wav.array());
    }

    private List<JsonObject> videos(String field, String value, String exceptId) {
        return videos("videos", field, value, exceptId);
    }

    private List<JsonObject> videos(String kind, String field, String value, String exceptId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            JsonObject v = e.getAsJsonObject();
            if (v.get(field).getAsString().equals(value) && !v.get("id").getAsString().equals(exceptId)) {
                list.add(v);
            }
        }
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> list, int pg, int size) {
        int from = Math.min(list.size(), Math.max(0, (pg - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray signedVideos(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject v : list) {
            array.add(toVideo(v));
        }
        return array;
    }

    /** A catalogue entry in the shape of the app's Video. */
    private JsonObject toVideo(JsonObject v) {
        JsonObject video = v.deepCopy();
        video.remove("id");
        video.remove("channel");
        video.addProperty("haotuVideoId", v.get("id").getAsString());
        video.add("author", find("authors", v.get("author").getAsString()));
        return video;
    }

    /** AES/CBC/PKCS5 with the secret padded to a 32-byte key and a 16-byte iv, as the client does. */
    private byte[] crypt(int mode, byte[] input) throws java.security.GeneralSecurityException {
        String key = (secret + " ".repeat(32)).substring(0, 32);
        String iv = (secret + "0".repeat(16)).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }

    private static String sign(String key, String data) throws java.security.GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
