// Stand-in for the app's server at Constant.URL (a fixed address that no run may call): a small
// server on 127.0.0.1 that computes every reply of utils.ApiService, the photo files and the ad list
// from the catalogue in stubs/host (catalogue.txt, ads.txt).
package com.tornevan.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class PosesServer {
    public static final int PAGE = 10;
    private static final Pattern CATEGORY_PAGE = Pattern.compile("/(\\w+)/json/(\\d+)\\.json");
    private static final Pattern CATEGORY_LATEST = Pattern.compile("/(\\w+)/latest\\.json");
    private static final Pattern PHOTO = Pattern.compile("/photos/(\\d+)\\.png");
    private static HttpServer server;
    /** The paths with their queries, in the order they were asked for. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** 0 answers normally; an HTTP status answers every request with it; -1 drops each connection unanswered, as a lost network does. */
    public static volatile int fault;

    private final List<Map<String, Object>> photos = new ArrayList<>();
    private final List<String[]> ads = new ArrayList<>();
    private final String base;

    PosesServer(String base) throws IOException {
        this.base = base;
        for (String[] f : rows("catalogue.txt")) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("photo_id", f[0]);
            photo.put("category", f[1]);
            photo.put("url", "photos/" + f[0] + ".png");
            photo.put("keywords", f[2]);
            photo.put("width", f[3]);
            photo.put("height", f[4]);
            photos.add(photo);
        }
        ads.addAll(rows("ads.txt"));
    }

    /**
     * Starts the server once in this process and points the app at it through the system
     * properties that Constant reads; returns the server's address.
     */
    public static synchronized String start() throws IOException {
        if (System.getProperty("photoposes.url") == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            PosesServer poses = new PosesServer(base);
            server.createContext("/", poses::handle);
            server.start();
            System.setProperty("photoposes.url", base);
            System.setProperty("photoposes.advertise", base + "ads.json");
        }
        return System.getProperty("photoposes.url");
    }

    private static List<String[]> rows(String file) throws IOException {
        return Files.readAllLines(Paths.get("stubs/host", file)).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#"))
                .map(l -> l.split("\\|")).collect(Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
        if (fault != 0) {
            if (fault > 0) exchange.sendResponseHeaders(fault, -1);
            exchange.close();
            return;
        }
        Matcher m;
        Object reply;
        if (path.equals("/index.php/api/timeline")) {
            reply = page(photos, query.get("photo_id"));
        } else if (path.equals("/index.php/api/tag")) {
            List<String> wanted = Arrays.stream(query.getOrDefault("keywords", "").split(","))
                    .map(String::trim).filter(k -> !k.isEmpty()).collect(Collectors.toList());
            reply = page(photos.stream().filter(p -> keywords(p).stream().anyMatch(wanted::contains))
                    .collect(Collectors.toList()), query.get("photo_id"));
        } else if (path.equals("/index.php/api/random")) {
            List<Map<String, Object>> shuffled = new ArrayList<>(photos);
            Collections.shuffle(shuffled);
            reply = timeline(shuffled.subList(0, Math.min(PAGE, shuffled.size())), 1);
        } else if (path.equals("/index.php/api/randomtag")) {
            reply = randomTags();
        } else if (path.equals("/index.php/api/search")) {
            String text = query.getOrDefault("keywords", "").toLowerCase();
            reply = Map.of("status", 1, "data", allTags().stream().filter(t -> t.contains(text)).collect(Collectors.toList()));
        } else if ((m = CATEGORY_LATEST.matcher(path)).matches() && !category(m.group(1)).isEmpty()) {
            reply = Map.of("status", 1, "data", String.valueOf((category(m.group(1)).size() + PAGE - 1) / PAGE));
        } else if ((m = CATEGORY_PAGE.matcher(path)).matches() && !category(m.group(1)).isEmpty()) {
            // Page 1 holds the oldest photos of the category, the last page the newest.
            List<Map<String, Object>> all = category(m.group(1));
            int from = (Integer.parseInt(m.group(2)) - 1) * PAGE;
            List<Map<String, Object>> page = from < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(from + PAGE, all.size()));
            reply = timeline(page, from + PAGE >= all.size() ? 1 : 0);
        } else if (path.equals("/ads.json")) {
            reply = Map.of("status", 1, "data", ads.stream().map(a -> Map.of("name", a[0], "description", a[1],
                    "packagename", a[2], "url", base + "ads/" + a[2] + ".png")).collect(Collectors.toList()));
        } else if ((m = PHOTO.matcher(path)).matches() && Integer.parseInt(m.group(1)) <= photos.size()) {
            Map<String, Object> photo = photos.get(Integer.parseInt(m.group(1)) - 1);
            send(exchange, 200, "image/png", png(Integer.parseInt((String) photo.get("width")),
                    Integer.parseInt((String) photo.get("height")), (String) photo.get("category")));
            return;
        } else if (path.startsWith("/ads/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", png(96, 96, path));
            return;
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The ten photos that follow the photo_id cursor in the list; "0" starts from the beginning. */
    private Map<String, Object> page(List<Map<String, Object>> list, String cursor) {
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("photo_id").equals(cursor)) from = i + 1;
        }
        int to = Math.min(from + PAGE, list.size());
        return timeline(list.subList(from, to), to >= list.size() ? 1 : 0);
    }

    private Map<String, Object> timeline(List<Map<String, Object>> data, int lastPage) {
        return Map.of("status", 1, "last_page", lastPage, "data", data);
    }

    /** Random tags, and the three tags with the most photos as trending, each with its photos. */
    private Map<String, Object> randomTags() {
        List<String> tags = new ArrayList<>(allTags());
        Collections.shuffle(tags);
        Map<String, List<Map<String, Object>>> byTag = new HashMap<>();
        for (Map<String, Object> p : photos) {
            for (String k : keywords(p)) byTag.computeIfAbsent(k, x -> new ArrayList<>()).add(p);
        }
        List<Map<String, Object>> trending = byTag.entrySet().stream()
                .sorted((a, b) -> b.getValue().size() - a.getValue().size()).limit(3)
                .map(e -> Map.of("keyword", e.getKey(), "data", e.getValue().subList(0, Math.min(6, e.getValue().size()))))
                .collect(Collectors.toList());
        return Map.of("status", 1, "data", tags.subList(0, Math.min(8, tags.size())), "data_detail", trending);
    }

    private List<Map<String, Object>> category(String name) {
        return photos.stream().filter(p -> p.get("category").equals(name)).collect(Collectors.toList());
    }

    private TreeSet<String> allTags() {
        TreeSet<String> tags = new TreeSet<>();
        photos.forEach(p -> tags.addAll(keywords(p)));
        return tags;
    }

    private static List<String> keywords(Map<String, Object> photo) {
        return Arrays.asList(((String) photo.get("keywords")).split(","));
    }

    /** A plain image of the given size in a colour of its own, for the photo files. */
    private static byte[] png(int width, int height, String seed) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((seed.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
