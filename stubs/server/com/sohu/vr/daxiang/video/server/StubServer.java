package com.sohu.vr.daxiang.video.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stand-in for the app's content and user backend, which can't be had: an okhttp
 * MockWebServer on 127.0.0.1 (a free port, one per JVM) that answers the app's calls from the seed
 * data in stubs/server/seed.json and from its own in-memory state, and serves placeholder images
 * under /img/NAME.png and patch files under /patch/NAME. Answers carry the app's envelope
 * {"result_code":"0","result_msg":"","isEncrypt":0,"data":...}; a failure carries its own code.
 */
public class StubServer {

    /** Read relative to the project root, Maven's working directory. */
    private static final String SEED_FILE = "stubs/server/seed.json";

    private static final int PERPAGE = 10;

    /** Kept so that the level set below stays in force: one line per request otherwise. */
    private static final Logger MOCK_LOGGER = Logger.getLogger(MockWebServer.class.getName());

    private static StubServer instance;

    private final MockWebServer server = new MockWebServer();

    private State state;

    /**
     * Users, their tokens and per-user maps, rebuilt from the seed by reset().
     */
    static class State {
        final JsonObject seed;
        /** "type:id" (0 video, 1 web page, 2 set, 3 tag, 4 series) to the content object */
        final Map<String, JsonObject> content = new HashMap<>();
        /** phone to {phone, password, token, usrInfo} */
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        /** token to phone */
        final Map<String, String> tokens = new HashMap<>();
        /** usrId + "/" + name to that user's map (collections, history, likes...) */
        final Map<String, Map<String, JsonObject>> userMaps = new HashMap<>();
        /** the event log rows uploaded, in order, and the newest timestamp uploaded */
        final List<JsonObject> events = new ArrayList<>();
        long eventTimestamp;

        State(JsonObject seed) {
            this.seed = seed;
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                users.put(str(user, "phone"), user);
                if (user.has("token")) {
                    tokens.put(str(user, "token"), str(user, "phone"));
                }
            }
            JsonObject owner = seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("usrInfo");
            for (JsonElement e : seed.getAsJsonArray("videos")) {
                JsonObject video = e.getAsJsonObject();
                if (!video.has("user")) {
                    video.add("user", owner);
                }
                content.put("0:" + str(video.getAsJsonObject("video"), "id"), video);
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("webPages").entrySet()) {
                content.put("1:" + e.getKey(), e.getValue().getAsJsonObject());
            }
            for (JsonElement e : seed.getAsJsonArray("tags")) {
                content.put("3:" + str(e.getAsJsonObject(), "name"), e.getAsJsonObject());
            }
            for (String kind : new String[]{"sets", "series"}) {
                for (JsonElement e : seed.getAsJsonArray(kind)) {
                    JsonObject set = e.getAsJsonObject();
                    JsonArray videoList = new JsonArray();
                    for (String id : str(set, "videoIds").split(",")) {
                        videoList.add(content.get("0:" + id));
                    }
                    set.add("videoList", videoList);
                    content.put(set.get("type").getAsInt() + ":" + str(set, "id"), set);
                }
            }
        }

        /** The user entry ({phone, password, token, usrInfo}) for a token, or null. */
        JsonObject userByToken(String token) {
            String phone = token == null ? null : tokens.get(token);
            return phone == null ? null : users.get(phone);
        }

        Map<String, JsonObject> userMap(String usrId, String name) {
            return userMaps.computeIfAbsent(usrId + "/" + name, k -> new LinkedHashMap<>());
        }
    }

    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        MOCK_LOGGER.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        reset();
    }

    /** "http://127.0.0.1:PORT", no trailing slash */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Back to the seed data: users, tokens and per-user maps as at the start. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
            state = new State(new JsonParser().parse(text.replace("{server}", url())).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + SEED_FILE, e);
        }
    }

    /**
     * Sets one key of the online config and moves its timestamp on, as a changed config has a
     * newer timestamp.
     */
    public synchronized void setOnlineConfig(String key, JsonElement value) {
        JsonObject config = state.seed.getAsJsonObject("onlineConfig");
        config.add(key, value);
        config.addProperty("timestamp", Math.max(System.currentTimeMillis(), config.get("timestamp").getAsLong() + 1));
    }

    /** The event log rows uploaded since the last reset, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(state.events);
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        int q = path.indexOf('?');
        // Retrofit's @GET("{url}") encodes '/', so "/history/load" arrives as "/%2Fhistory%2Fload".
        path = decode(q < 0 ? path : path.substring(0, q)).replaceFirst("^/+", "/");
        Map<String, String> p = params(request);
        JsonObject seed = state.seed;

        switch (path) {
            case "/sys/onlineConfig":
                return ok(seed.get("onlineConfig"));
            case "/sys/videoConfig":
                return ok(seed.get("videoConfig"));
            case "/event/latestTimestamp": {
                JsonObject data = new JsonObject();
                data.addProperty("timestamp", state.eventTimestamp);
                return ok(data);
            }
            case "/event/upload":
                for (JsonElement e : new JsonParser().parse(p.get("data")).getAsJsonArray()) {
                    state.events.add(e.getAsJsonObject());
                }
                state.eventTimestamp = Long.parseLong(p.get("timestamp"));
                return ok(new JsonObject());
            case "/banner/list": {
                JsonArray bannerList = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    if (String.valueOf(e.getAsJsonObject().get("position").getAsInt()).equals(p.get("position"))) {
                        bannerList.add(e);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("bannerList", bannerList);
                return ok(data);
            }
            case "/feed/homepage":
                return ok(page(refs(seed.getAsJsonArray("homepage")), p, "feedStream", this::homeFeed));
            case "/v2/category": {
                JsonObject data = new JsonObject();
                data.add("categoryList", seed.get("categoryList"));
                return ok(data);
            }
            case "/page/discovery":
                return discoveryPage(p);
            case "/usr/myInfo": {
                JsonObject user = state.userByToken(p.get("token"));
                if (user == null) {
                    return fail(401, "401", "not logged in");
                }
                return ok(user.get("usrInfo"));
            }
            default:
                if (path.startsWith("/img/")) {
                    return image(path.substring("/img/".length()));
                }
                if (path.startsWith("/patch/")) {
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                            .setBody("patch " + path.substring("/patch/".length()));
                }
                return fail(404, "404", "no such call: " + path);
        }
    }

    /**
     * A recommend page (one with "classify") answers banner, classify and hotTag at once; a normal
     * page answers banner and a page of content, sorted by sortType (1: most liked first; 0 and 2
     * keep the seed's order, newest first).
     */
    private MockResponse discoveryPage(Map<String, String> p) {
        JsonObject page = state.seed.getAsJsonObject("pages").getAsJsonObject(p.get("pageTitle"));
        if (page == null) {
            return fail(404, "404", "no such page: " + p.get("pageTitle"));
        }
        JsonObject data;
        if (page.has("classify")) {
            data = new JsonObject();
            JsonArray classify = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("classify")) {
                JsonObject one = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("key", one.get("key"));
                out.add("topic", one.get("topic"));
                out.add("display", one.get("display"));
                out.add("contentList", promotionFeeds(one.getAsJsonArray("contentList")));
                classify.add(out);
            }
            data.add("classify", classify);
            data.add("hotTag", promotionFeeds(page.getAsJsonArray("hotTag")));
        } else {
            List<String> refs = refs(page.getAsJsonArray("content"));
            if ("1".equals(p.get("sortType"))) {
                refs.sort((a, b) -> likeCount(b) - likeCount(a));
            }
            data = page(refs, p, "content", this::pageFeed);
        }
        data.add("banner", page.has("banner") ? page.get("banner") : new JsonArray());
        return ok(data);
    }

    /** A feed of /feed/homepage: filterId, timestamp, type and the bean itself as content. */
    private JsonObject homeFeed(String ref) {
        JsonObject feed = new JsonObject();
        feed.addProperty("filterId", ref.replace(':', '_'));
        feed.addProperty("timestamp", timestamp(ref));
        feed.addProperty("type", Integer.parseInt(ref.split(":")[0]));
        feed.add("content", state.content.get(ref));
        return feed;
    }

    /**
     * A Feed bean as Gson reads it: video (VideoInfo) for type 0, videoSet (VideoSetV2) for 2 and
     * 4, content (the landing page) and webPage for 1; a tag (3) has its name as contentId.
     */
    private JsonObject pageFeed(String ref) {
        int type = Integer.parseInt(ref.split(":")[0]);
        String id = ref.split(":")[1];
        JsonObject c = state.content.get(ref);
        JsonObject feed = new JsonObject();
        feed.addProperty("filterId", ref.replace(':', '_'));
        feed.addProperty("timestamp", timestamp(ref));
        feed.addProperty("type", type);
        feed.addProperty("contentId", id);
        String title;
        String thumb;
        String format = null;
        switch (type) {
            case 0: {
                JsonObject video = c.getAsJsonObject("video");
                title = str(video, "videoTitle");
                thumb = str(video, "videoThumbnailUrl");
                format = str(video, "vRFormat");
                feed.add("video", c);
                break;
            }
            case 1:
                title = str(c, "title");
                thumb = str(c, "thumbnailUrl");
                feed.addProperty("content", str(c, "landingPage"));
                feed.add("webPage", c);
                break;
            case 3:
                title = str(c, "title");
                thumb = str(c, "posterUrl");
                break;
            default: {
                title = str(c, "title");
                thumb = str(c, "thumbnailUrl");
                format = str(c, "vRFormat");
                JsonObject videoSet = new JsonObject();
                videoSet.addProperty("filterId", ref.replace(':', '_'));
                videoSet.add("videoSet", c);
                videoSet.add("user", state.seed.getAsJsonArray("users").get(0).getAsJsonObject().get("usrInfo"));
                feed.add("videoSet", videoSet);
            }
        }
        feed.addProperty("title", title);
        if (format != null) {
            feed.addProperty("format", format);
        }
        feed.addProperty("showTitle", title);
        feed.addProperty("showThumb", thumb);
        feed.addProperty("showThumbVertical", thumb);
        return feed;
    }

    /** PromotionFeeds: a Feed plus describe, a time window that is always open, thumb and order. */
    private JsonArray promotionFeeds(JsonArray refs) {
        JsonArray feeds = new JsonArray();
        List<String> list = refs(refs);
        for (int i = 0; i < list.size(); i++) {
            JsonObject feed = pageFeed(list.get(i));
            JsonObject c = state.content.get(list.get(i));
            feed.addProperty("describe", c.has("video") ? str(c.getAsJsonObject("video"), "shortDescribe")
                    : c.has("describe") ? str(c, "describe") : str(feed, "title"));
            feed.addProperty("timeStart", 0L);
            feed.addProperty("timeStop", 4102444800000L);
            feed.add("thumb", feed.get("showThumb"));
            feed.addProperty("possition", i);
            feed.addProperty("order", i);
            feeds.add(feed);
        }
        return feeds;
    }

    /**
     * One page of a list: from the "offset" parameter, PERPAGE items under key, with the next
     * offset (a string) and perpage; a page shorter than perpage is the last.
     */
    private JsonObject page(List<String> refs, Map<String, String> p, String key, Function<String, JsonObject> item) {
        int offset = p.containsKey("offset") ? Integer.parseInt(p.get("offset")) : 0;
        JsonArray items = new JsonArray();
        for (int i = offset; i < refs.size() && i < offset + PERPAGE; i++) {
            items.add(item.apply(refs.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add(key, items);
        data.addProperty("offset", String.valueOf(offset + items.size()));
        data.addProperty("perpage", PERPAGE);
        return data;
    }

    private long timestamp(String ref) {
        JsonObject c = state.content.get(ref);
        return c.has("video") ? c.getAsJsonObject("video").get("videoUploadTime").getAsLong() : 0L;
    }

    private int likeCount(String ref) {
        JsonObject c = state.content.get(ref);
        return c.has("video") ? c.getAsJsonObject("video").get("likeCount").getAsInt() : 0;
    }

    private static List<String> refs(JsonArray array) {
        List<String> refs = new ArrayList<>();
        for (JsonElement e : array) {
            refs.add(e.getAsString());
        }
        return refs;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Query parameters, and the form fields of a POST. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        String path = request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            parseForm(path.substring(q + 1), params);
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.getBody().clone().readUtf8(), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    static MockResponse ok(JsonElement data) {
        return envelope(200, "0", "", data);
    }

    static MockResponse fail(int httpCode, String resultCode, String message) {
        return envelope(httpCode, resultCode, message, new JsonObject());
    }

    private static MockResponse envelope(int httpCode, String resultCode, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("result_code", resultCode);
        body.addProperty("result_msg", message);
        body.addProperty("isEncrypt", 0);
        body.add("data", data);
        return new MockResponse().setResponseCode(httpCode)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    /** A 64x64 PNG of one colour, taken from the name, so that each picture looks its own. */
    private static MockResponse image(String name) {
        int rgb = name.hashCode() & 0xffffff;
        int size = 64;
        try {
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(rows)) {
                for (int y = 0; y < size; y++) {
                    deflater.write(0);
                    for (int x = 0; x < size; x++) {
                        deflater.write(rgb >> 16);
                        deflater.write(rgb >> 8);
                        deflater.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", rows.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
