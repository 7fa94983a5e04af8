/*
 * Stand-in for the remote services the app reads over HTTP, which can't be reached here: the app's
 * own backend (string resource api_url: ?api=genres|artists|news|suggest|token) and the YouTube
 * Data API v3 it reads (yt_url: search, videos, playlistItems), plus the visitor counter (amung_url)
 * and the thumbnail images (/img/<id>.png, a small generated PNG). Every answer is computed from the
 * request over a small invented catalog, stubs/acs/stub/server/catalog.json (read from the working
 * directory, else from the path in the system property "stub.catalog").
 * Started by the tests and the start (not by the app) on 127.0.0.1:18765, the address in
 * res/values/strings_api.xml.
 */
package acs.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class LocalServer {
    public static final int PORT = 18765;
    static final String BASE = "http://127.0.0.1:" + PORT;
    private static final Gson GSON = new Gson();
    private static final AtomicInteger TOKENS = new AtomicInteger(), AMUNG = new AtomicInteger();
    private static final Set<String> TOKEN_SET = ConcurrentHashMap.newKeySet();
    private static boolean started;
    private static Catalog cat;

    private LocalServer() { }

    /** Starts serving once per JVM; returns at once if already started or the port is taken. */
    public static synchronized void start() {
        if (started) return;
        cat = load();
        final HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            started = true; // another process serves the port
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", LocalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon from the thread that starts it: never keeps a JVM alive.
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
    }

    /** Push tokens received by the backend's token call (each call counts). */
    public static int pushTokens() { return TOKENS.get(); }

    /** Serves until killed: {@code java -cp ... acs.stub.server.LocalServer}. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("LocalServer on " + BASE);
        Thread.currentThread().join();
    }

    // Catalog

    static class Catalog {
        List<Genre> genres; List<Artist> artists; List<Channel> channels; List<Playlist> playlists;
        List<Video> videos; List<String> queries;
        transient Map<String, Channel> channelById = new HashMap<>();
        transient Map<String, Video> videoById = new HashMap<>();
    }
    static class Genre { String id, name; }
    static class Artist { String id, name, genre, channel; }
    static class Channel { String id, title; }
    static class Playlist { String id, title, channel; List<String> videos; }
    static class Video {
        String id, title, channel, genre, region, date; long hits;
        boolean music() { return genre != null && !genre.isEmpty(); }
    }

    private static Catalog load() {
        File f = new File("stubs/acs/stub/server/catalog.json");
        if (!f.isFile() && System.getProperty("stub.catalog") != null) f = new File(System.getProperty("stub.catalog"));
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            Catalog c = GSON.fromJson(r, Catalog.class);
            c.channelById = new HashMap<>();
            c.videoById = new HashMap<>();
            for (Channel ch : c.channels) c.channelById.put(ch.id, ch);
            for (Artist a : c.artists) {
                Channel ch = new Channel();
                ch.id = a.channel;
                ch.title = a.name;
                c.channelById.put(ch.id, ch);
            }
            for (Video v : c.videos) c.videoById.put(v.id, v);
            return c;
        } catch (IOException e) {
            throw new IllegalStateException("catalog not found: " + f.getAbsolutePath()
                    + " (run from the project root or set -Dstub.catalog=<path>)", e);
        }
    }

    // HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/amung")) {
                send(ex, 200, "text/plain", String.valueOf(AMUNG.incrementAndGet()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api")) {
                backend(ex, q);
            } else if (path.startsWith("/youtube/v3/")) {
                // Any non-empty key is accepted here; the real YouTube API also checks that the
                // key is valid.
                if (q.getOrDefault("key", "").isEmpty()) {
                    error(ex, 403, "The request is missing a valid API key.");
                } else {
                    youtube(ex, path.substring(12), q);
                }
            } else {
                error(ex, 404, "Not found: " + path);
            }
        } catch (RuntimeException e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void json(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** The YouTube API's error shape; the backend answers errors the same way. */
    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        // Error bodies here carry only a code and a message, without the errors list that the real
        // YouTube API adds.
        json(ex, code, m("error", m("code", code, "message", msg)));
    }

    // The app's backend: ?api=<call>

    private static void backend(HttpExchange ex, Map<String, String> q) throws IOException {
        String api = q.getOrDefault("api", "");
        switch (api) {
            case "genres": {
                List<Object> out = new ArrayList<>();
                for (Genre g : cat.genres) out.add(m("id", g.id, "name", g.name, "image", img(g.id)));
                json(ex, 200, out);
                break;
            }
            case "artists": {
                List<Object> out = new ArrayList<>();
                for (Artist a : cat.artists) {
                    if (a.genre.equals(q.get("id"))) out.add(m("id", a.id, "name", a.name, "image", img(a.id), "genre", a.genre));
                }
                json(ex, 200, out);
                break;
            }
            case "news": {
                // The newest music videos, as the app's VideoBean.
                List<Video> vs = filter(Video::music);
                vs.sort(Comparator.comparing((Video v) -> v.date).reversed());
                List<Object> out = new ArrayList<>();
                for (Video v : vs.subList(0, Math.min(vs.size(), intParam(q, "maxResults", 10, 50)))) {
                    Channel c = channel(v.channel);
                    out.add(m("id", v.id, "title", v.title, "thumb", img(v.id), "channel", m("id", c.id, "title", c.title, "thumb", img(c.id))));
                }
                json(ex, 200, out);
                break;
            }
            case "suggest":
                json(ex, 200, suggest(q.getOrDefault("q", "")));
                break;
            case "token": {
                String token = q.getOrDefault("token", "");
                if (token.isEmpty()) {
                    error(ex, 400, "token required");
                } else {
                    TOKEN_SET.add(token);
                    json(ex, 200, m("success", true, "received", TOKENS.incrementAndGet(), "tokens", TOKEN_SET.size()));
                }
                break;
            }
            default:
                error(ex, 400, "Unknown api: " + api);
        }
    }

    /** Up to 10 texts: those starting with the text first, then those containing it. */
    static List<String> suggest(String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return Collections.emptyList();
        List<String> all = new ArrayList<>(cat.queries);
        for (Artist a : cat.artists) all.add(a.name);
        for (Channel c : cat.channels) all.add(c.title);
        for (Video v : cat.videos) all.add(v.title);
        Set<String> seen = new LinkedHashSet<>();
        List<String> starts = new ArrayList<>(), contains = new ArrayList<>();
        for (String s : all) {
            String l = s.toLowerCase(Locale.ROOT);
            if (!seen.add(l)) continue;
            if (l.startsWith(t)) starts.add(s);
            else if (l.contains(t)) contains.add(s);
        }
        starts.addAll(contains);
        return starts.subList(0, Math.min(10, starts.size()));
    }

    // The YouTube data API v3

    private static void youtube(HttpExchange ex, String call, Map<String, String> q) throws IOException {
        switch (call) {
            case "search": json(ex, 200, search(q)); break;
            case "videos": {
                if (q.containsKey("id")) {
                    List<Object> items = new ArrayList<>();
                    for (String id : q.get("id").split(",")) {
                        Video v = cat.videoById.get(id.trim());
                        if (v != null) items.add(videoItem(v));
                    }
                    json(ex, 200, page("youtube#videoListResponse", items, q));
                } else if ("mostPopular".equals(q.get("chart"))) {
                    json(ex, 200, page("youtube#videoListResponse", popular(q), q));
                } else {
                    error(ex, 400, "No filter selected. Expected one of: id, chart");
                }
                break;
            }
            case "playlistItems": {
                Playlist p = null;
                for (Playlist pl : cat.playlists) if (pl.id.equals(q.get("playlistId"))) p = pl;
                if (p == null) {
                    error(ex, 404, "playlistNotFound");
                    break;
                }
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < p.videos.size(); i++) {
                    Video v = cat.videoById.get(p.videos.get(i));
                    Map<String, Object> s = snippet(v.id, v.date, v.channel, v.title, description(v));
                    s.put("playlistId", p.id);
                    s.put("position", i);
                    s.put("resourceId", m("kind", "youtube#video", "videoId", v.id));
                    items.add(m("kind", "youtube#playlistItem", "id", p.id + "." + i, "snippet", s));
                }
                json(ex, 200, page("youtube#playlistItemListResponse", items, q));
                break;
            }
            default:
                error(ex, 404, "Unknown call: " + call);
        }
    }

    /**
     * q: every word in the title or channel name; type: comma list of video, channel, playlist
     * (all when absent); videoCategoryId=10: music videos only; channelId: that channel's videos
     * and playlists; relatedToVideoId: videos of the same channel or genre; order=date: newest
     * first, else most hits. Channels and playlists come before videos.
     */
    static Map<String, Object> search(Map<String, String> q) {
        Set<String> types = new LinkedHashSet<>(Arrays.asList(q.getOrDefault("type", "video,channel,playlist").split(",")));
        String category = q.getOrDefault("videoCategoryId", "");
        Video related = q.containsKey("relatedToVideoId") ? cat.videoById.get(q.get("relatedToVideoId")) : null;
        if (!category.isEmpty() || q.containsKey("relatedToVideoId")) types.retainAll(Collections.singleton("video"));
        String ch = q.get("channelId");
        String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Object> items = new ArrayList<>();
        if (types.contains("channel")) {
            List<Channel> cs = new ArrayList<>(cat.channelById.values());
            // Results come grouped here: channels first, sorted by title, then playlists, then
            // videos. The real search returns one list ranked by relevance.
            cs.sort(Comparator.comparing((Channel c) -> c.title));
            for (Channel c : cs) {
                if ((ch == null || c.id.equals(ch)) && matches(words, c.title)) {
                    items.add(m("kind", "youtube#searchResult", "id", m("kind", "youtube#channel", "channelId", c.id),
                            "snippet", snippet(c.id, "2018-01-01", c.id, c.title, "Channel " + c.title)));
                }
            }
        }
        if (types.contains("playlist")) {
            for (Playlist p : cat.playlists) {
                if ((ch == null || p.channel.equals(ch)) && matches(words, p.title + " " + channel(p.channel).title)) {
                    items.add(m("kind", "youtube#searchResult", "id", m("kind", "youtube#playlist", "playlistId", p.id),
                            "snippet", snippet(p.id, "2019-01-01", p.channel, p.title, p.videos.size() + " videos")));
                }
            }
        }
        if (types.contains("video")) {
            List<Video> vs = filter(v -> (ch == null || v.channel.equals(ch))
                    && (category.isEmpty() || "10".equals(category) && v.music())
                    && matches(words, v.title + " " + channel(v.channel).title)
                    && (!q.containsKey("relatedToVideoId") || related != null && !v.id.equals(related.id)
                        && (v.channel.equals(related.channel) || related.music() && related.genre.equals(v.genre))));
            // Without order=date, videos go by hits, most first, or same channel first for a
            // related search. The real search defaults to relevance.
            Comparator<Video> byHits = Comparator.comparingLong((Video v) -> v.hits).reversed();
            if ("date".equals(q.get("order"))) vs.sort(Comparator.comparing((Video v) -> v.date).reversed());
            else if (related != null) vs.sort(Comparator.comparing((Video v) -> !v.channel.equals(related.channel)).thenComparing(byHits));
            else vs.sort(byHits);
            for (Video v : vs) {
                items.add(m("kind", "youtube#searchResult", "id", m("kind", "youtube#video", "videoId", v.id),
                        "snippet", snippet(v.id, v.date, v.channel, v.title, description(v))));
            }
        }
        return page("youtube#searchListResponse", items, q);
    }

    /** The region's videos by hits (all regions when it has none); videoCategoryId=10: music only. */
    static List<Object> popular(Map<String, String> q) {
        String region = q.getOrDefault("regionCode", "");
        boolean music = "10".equals(q.get("videoCategoryId"));
        List<Video> vs = filter(v -> (!music || v.music()) && v.region.equalsIgnoreCase(region));
        if (vs.isEmpty()) vs = filter(v -> !music || v.music());
        vs.sort(Comparator.comparingLong((Video v) -> v.hits).reversed());
        List<Object> items = new ArrayList<>();
        for (Video v : vs) items.add(videoItem(v));
        return items;
    }

    /** maxResults per page (default 5, at most 50); the page token is the next offset. */
    private static Map<String, Object> page(String kind, List<Object> items, Map<String, String> q) {
        // Page tokens here are plain offsets into the result list. For example, maxResults=5 with
        // pageToken=10 gives items 10 to 14, nextPageToken "15" (if more items follow) and
        // prevPageToken "5". The real API's tokens are opaque strings.
        int max = Math.max(1, intParam(q, "maxResults", 5, 50)), from = Math.min(intParam(q, "pageToken", 0, Integer.MAX_VALUE), items.size());
        int to = Math.min(items.size(), from + max);
        return m("kind", kind, "nextPageToken", to < items.size() ? String.valueOf(to) : null,
                "prevPageToken", from > 0 ? String.valueOf(Math.max(0, from - max)) : null,
                "pageInfo", m("totalResults", items.size(), "resultsPerPage", max),
                "items", new ArrayList<>(items.subList(from, to)));
    }

    private static Map<String, Object> videoItem(Video v) {
        // Statistics are always included because the part parameter is never read; the real API
        // returns only the parts asked for.
        return m("kind", "youtube#video", "id", v.id, "snippet", snippet(v.id, v.date, v.channel, v.title, description(v)),
                "statistics", m("viewCount", String.valueOf(v.hits)));
    }

    private static Map<String, Object> snippet(String imgId, String date, String channelId, String title, String description) {
        Map<String, Object> thumb = new LinkedHashMap<>();
        // The listed sizes are 120x90, 320x180 and 480x360, but every one of these URLs serves the
        // same 32x32 image made by png.
        thumb.put("default", m("url", img(imgId), "width", 120, "height", 90));
        thumb.put("medium", m("url", img(imgId), "width", 320, "height", 180));
        thumb.put("high", m("url", img(imgId), "width", 480, "height", 360));
        // Every published date gets the same fixed time, 12:00 UTC.
        return m("publishedAt", date + "T12:00:00.000Z", "channelId", channelId, "title", title,
                "description", description, "thumbnails", thumb, "channelTitle", channel(channelId).title);
    }

    private static String description(Video v) {
        for (Genre g : cat.genres) if (g.id.equals(v.genre)) return g.name + " - " + v.title;
        return v.title;
    }

    // Helpers

    private static boolean matches(String[] words, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : words) if (!w.isEmpty() && !t.contains(w)) return false;
        return true;
    }

    private static List<Video> filter(Predicate<Video> p) {
        List<Video> out = new ArrayList<>();
        for (Video v : cat.videos) if (p.test(v)) out.add(v);
        return out;
    }

    private static Channel channel(String id) {
        Channel c = cat.channelById.get(id);
        if (c != null) return c;
        c = new Channel();
        c.id = id;
        c.title = "";
        return c;
    }

    private static int intParam(Map<String, String> q, String name, int def, int max) {
        try {
            return Math.max(0, Math.min(max, Integer.parseInt(q.get(name))));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String img(String id) { return BASE + "/img/" + id + ".png"; }

    /** Name/value pairs in order; null values are left out of the JSON. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static final int[] COLORS = {0xE53935, 0x8E24AA, 0x3949AB, 0x039BE5, 0x00897B, 0x7CB342, 0xFDD835, 0xFB8C00};

    /** A 32x32 PNG in one saturated colour picked by the name. */
    static byte[] png(String name) throws IOException {
        int size = 32, rgb = COLORS[Math.floorMod(name.hashCode(), COLORS.length)];
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
